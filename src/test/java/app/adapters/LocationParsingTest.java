/*
 * Exercises one Gson with LocationDeserializer for BaeLocation and WhereToDeserializer for
 * WhereTo. The tests parse a message carrying a location, the accepted and rejected WhereTo
 * shapes, and location and payment interaction metadata. They then check which reaction list and
 * next target each kind of Answer selects.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavik.entities.BaeEntry;
import com.sylavik.entities.answers.Answer;
import com.sylavik.entities.interactions.InteractionMetadataLocation;
import com.sylavik.entities.interactions.InteractionMetadataPayment;
import com.sylavik.entities.locations.BaeLocation;
import com.sylavik.entities.memories.LocationPermissionMemory;
import com.sylavik.entities.memories.PaymentMemory;
import com.sylavik.entities.memories.PaymentStatuses;
import com.sylavik.entities.whereto.LocationWhereTo;
import com.sylavik.entities.whereto.WhereTo;

import org.junit.Test;

public class LocationParsingTest {
    /**
     * One Gson serves every test, so WhereTo objects nested inside option objects also go through
     * the registered adapter.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaeLocation.class, new LocationDeserializer())
            .registerTypeAdapter(WhereTo.class, new WhereToDeserializer())
            .create();

    @Test
    public void aLocationMessageKeepsItsPlaceAndCoordinate() {
        BaeEntry entry = gson.fromJson("{\"id\":1,\"text\":\"\",\"location\":{\"city\":\"Rome\",\"country\":\"Italy\","
                + "\"description\":\"Piazza Navona\",\"flag\":\"IT\",\"coordinate\":{\"latitude\":41.9,\"longitude\":12.47}}}", BaeEntry.class);
        assertEquals("Rome", entry.getLocation().getCity());
        assertEquals("Italy", entry.getLocation().getCountry());
        assertEquals("Piazza Navona", entry.getLocation().getDescription());
        // The longitude is compared with zero tolerance, so 12.47 must survive parsing exactly.
        assertEquals(12.47, entry.getLocation().getCoordinate().getLongitude(), 0.0);
    }

    @Test
    public void whereToIsALocationTargetOnlyWithAllThreeKeysAndNeedsNextAndAvailabilityOtherwise() {
        assertTrue(gson.fromJson("{\"same\":3,\"different\":4,\"broken\":5}", WhereTo.class) instanceof LocationWhereTo);
        // "next" together with "availability" is the plain target shape, and getNext gives back
        // next, here 2.
        assertEquals(2, gson.fromJson("{\"next\":2,\"availability\":-1}", WhereTo.class).getNext());
        // A partial object, whether "next" without availability or "same" and "different" without
        // "broken", parses to null rather than to a target with defaults.
        assertNull(gson.fromJson("{\"next\":2}", WhereTo.class));
        assertNull(gson.fromJson("{\"same\":3,\"different\":4}", WhereTo.class));
    }

    @Test
    public void aLocationAnswerPicksTheReactionsAndTargetOfItsResult() {
        InteractionMetadataLocation metadata = gson.fromJson("{\"text\":\"Share?\",\"optionYes\":{"
                + "\"reactions\":[{\"id\":1,\"text\":\"Let me see\"}],\"reactionsLogicTrue\":[{\"id\":2,\"text\":\"Same city\"}],"
                + "\"reactionsLogicFalse\":[{\"id\":3,\"text\":\"Far\"}],\"whereTo\":{\"same\":7,\"different\":8,\"broken\":9}},"
                + "\"optionNo\":{\"reactions\":[{\"id\":4,\"text\":\"Secret\"}],\"whereTo\":{\"next\":5,\"availability\":-1}}}",
                InteractionMetadataLocation.class);
        Answer same = new Answer(new LocationPermissionMemory("Same"));
        // A "Same" permission answer takes reactionsLogicTrue rather than the plain reactions
        // list, and goes to the "same" target, 7.
        assertEquals("Same city", metadata.interactionReactions(same).get(0).getText());
        assertEquals(7, metadata.interactionWhereTo(same).getNext());
        Answer broken = new Answer(new LocationPermissionMemory("Broken"));
        // A "Broken" answer goes to 8, the "different" value, not to the "broken" value 9.
        assertEquals(8, metadata.interactionWhereTo(broken).getNext());
        Answer decline = new Answer(new LocationPermissionMemory("Decline"));
        // Declining uses optionNo: its reactions and its next target, 5.
        assertEquals("Secret", metadata.interactionReactions(decline).get(0).getText());
        assertEquals(5, metadata.interactionWhereTo(decline).getNext());
    }

    @Test
    public void aBrokenPaymentTakesItsOwnReactionsButTheRefusalTarget() {
        InteractionMetadataPayment metadata = gson.fromJson("{\"payment\":10,"
                + "\"optionYes\":{\"reactions\":[{\"id\":1,\"text\":\"Thanks\"}],\"whereTo\":{\"next\":2,\"availability\":-1}},"
                + "\"optionNo\":{\"reactions\":[{\"id\":2,\"text\":\"Next time\"}],\"reactionsBroken\":[{\"id\":3,\"text\":\"Broke\"}],"
                + "\"whereTo\":{\"next\":3,\"availability\":-1}}}", InteractionMetadataPayment.class);
        // PaymentMemory is built from the status's ordinal, not from the enum value.
        Answer yes = new Answer(new PaymentMemory(PaymentStatuses.YES.ordinal()));
        assertEquals("Thanks", metadata.interactionReactions(yes).get(0).getText());
        Answer broken = new Answer(new PaymentMemory(PaymentStatuses.BROKEN.ordinal()));
        // A broken payment takes optionNo's reactionsBroken list. Its target is optionNo's next,
        // 3, the same as a refusal, while optionYes would go to 2.
        assertEquals("Broke", metadata.interactionReactions(broken).get(0).getText());
        assertEquals(3, metadata.interactionWhereTo(broken).getNext());
    }
}
