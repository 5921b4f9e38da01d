/*
 * Saves chat items for two baes through ChatItemsRepository on the app-wide BaeDatabase. It then
 * checks that bae 1's list holds only its two items with the location stored, that observeLatest
 * emits its newest item, and that clear() empties the list.
 */
package repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sylavik.entities.chat.Item;
import com.sylavik.entities.locations.BaeLocation;
import com.sylavik.repository.BaeDatabase;

import java.util.List;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatItemsRepositoryTest {

    @Test
    public void storesListsObservesAndClearsTheChatOfEachBae() throws Exception {
        ChatItemsRepository repository = new ChatItemsRepository(
                BaeDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()));
        // The first constructor argument is the bae id that getChatItems and observeLatest filter
        // by, so the item saved for bae 2 must stay out of bae 1's results.
        Item first = new Item(1, 100L, 2);
        first.setText("Hey");
        first.setBaeLocation(new BaeLocation("Italy", "Rome", null, null, null, null));
        repository.saveChatItem(first);
        Item second = new Item(1, 200L, 3);
        second.setText("Hi");
        repository.save(second);
        repository.save(new Item(2, 300L, 2));

        List<Item> items = repository.getChatItems(1);
        assertEquals(2, items.size());
        assertEquals("Rome", items.get(0).getBaeLocation().getCity());
        // runBlocking on the unconfined dispatcher returns the first value the Flow emits, which
        // is expected to be the item saved with 200L.
        Item latest = BuildersKt.runBlocking(Dispatchers.getUnconfined(),
                (scope, continuation) -> FlowKt.first(repository.observeLatest(1), continuation));
        assertEquals("Hi", latest.getText());

        repository.clear();
        assertTrue(repository.getChatItems(1).isEmpty());
    }
}
