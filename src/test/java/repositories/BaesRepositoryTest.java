/*
 * Round-trips bae details through BaesRepository on an in-memory Room BaeDatabase under
 * Robolectric. Two baes are saved out of order, and one is then saved again with a new chapter.
 * The list read back must hold two baes, in order, with the nested location and profile image
 * intact, and clear() must empty it.
 */
package repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.sylavik.entities.BaeDetails;
import com.sylavik.entities.UserRelations;
import com.sylavik.entities.images.BaeImage;
import com.sylavik.entities.locations.BaeCoordinate;
import com.sylavik.entities.locations.BaeLocation;
import com.sylavik.repository.BaeDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaesRepositoryTest {

    /**
     * The document id, meta id and image path are built from id and name. In this test id and
     * order are always equal, so the ordering checked below holds whether getBaes sorts by id or
     * by order.
     */
    private static BaeDetails bae(int id, String name, int order) {
        return new BaeDetails(id, "doc" + id, "meta" + id, name, "", "female", 24f, null,
                new BaeImage(0L, "http://localhost/" + name + ".png", "", "image"),
                new BaeLocation("Italy", "Rome", "", "", new BaeCoordinate(41.9, 12.5), "IT"),
                0, 1, 1, 1, false, null, order, false, new UserRelations());
    }

    @Test
    public void storesTheCatalogueAndReadsItBackInHomeOrder() {
        BaesRepository repository = new BaesRepository(Room.inMemoryDatabaseBuilder(
                RuntimeEnvironment.getApplication(), BaeDatabase.class).allowMainThreadQueries().build());
        repository.saveBae(bae(2, "Liam", 2));
        repository.saveBae(bae(1, "Emma", 1));
        BaeDetails emma = bae(1, "Emma", 1);
        emma.setChapter(2);
        // Saving id 1 a second time through save() must replace the row rather than add one: the
        // list stays at two and shows chapter 2.
        repository.save(emma);

        List<BaeDetails> baes = repository.getBaes();
        assertEquals(2, baes.size());
        assertEquals("Emma", baes.get(0).getName());
        assertEquals(2, baes.get(0).getChapter());
        assertEquals("Rome", baes.get(0).getLocation().getCity());
        assertEquals(12.5, baes.get(0).getLocation().getCoordinate().getLongitude(), 0.0);
        assertEquals("http://localhost/Emma.png", baes.get(0).getProfileImage().getUrl());
        assertEquals("Liam", baes.get(1).getName());

        repository.clear();
        assertTrue(repository.getBaes().isEmpty());
    }
}
