/*
 * Checks how an Interaction turns the user's chosen answer into the conversation's next step.
 * Metadata is parsed from JSON strings with Gson and WhereToDeserializer, an Answer is set on the
 * interaction, and whereToByAnswer, hangOnByAnswer and hasUnfinishedReactionsByAnswer read the
 * option that answer selects. baeKnowing builds a BaeDetails whose UserRelations have learned the
 * given keys, which the conditional reactions are tested against.
 */
package com.sylavik.entities.interactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.adapters.WhereToDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavik.entities.BaeDetails;
import com.sylavik.entities.SelectionString;
import com.sylavik.entities.UserRelations;
import com.sylavik.entities.answers.Answer;
import com.sylavik.entities.memories.MultiSelectionWordMemory;
import com.sylavik.entities.memories.StoryMemory;
import com.sylavik.entities.whereto.WhereTo;

import java.util.ArrayList;

import org.junit.Test;

public class InteractionAnswerTest {
    private static BaeDetails baeKnowing(String... keys) {
        UserRelations relations = new UserRelations();
        // Each key is learned on the relations, so baeKnowing() with no keys gives a bae that
        // knows none.
        for (String key : keys) relations.learnKey(key);
        return new BaeDetails(1, "doc", "meta", "Emma", null, null, null, null, null, null, null,
                1, 1, 1, false, null, null, false, relations);
    }

    @Test
    public void aStoryAnswerFollowsItsOptionAndConditionalReactionsWaitForTheUsersKey() {
        // The WhereTo deserializer is registered so the whereTo objects in the JSON are read
        // through it.
        Gson gson = new GsonBuilder().registerTypeAdapter(WhereTo.class, new WhereToDeserializer()).create();
        Interaction interaction = new Interaction();
        interaction.setType("Story-Conversation");
        interaction.setMetadata(gson.fromJson("{\"text\":\"Answer her\","
                + "\"option1\":{\"reply\":\"Great!\",\"reactions\":[{\"id\":1,\"text\":\"You met Liam!\",\"conditions\":[\"met_liam\"]}],"
                + "\"hangOn\":{\"time\":60,\"uiMode\":\"AWAY\",\"state\":1},\"whereTo\":{\"next\":4,\"availability\":-1}},"
                + "\"option2\":{\"reply\":\"Meh\",\"reactions\":[{\"id\":2,\"text\":\"Oh no\"}],\"whereTo\":{\"next\":2,\"availability\":-1}}}",
                InteractionMetadataStoryConversation.class));
        // StoryMemory 1 selects option1, so its whereTo, hangOn and reactions apply.
        interaction.setAnswer(new Answer(new StoryMemory(1, "Great!")));

        // option1 leads to entry 4, and its hangOn with uiMode AWAY reports away.
        assertEquals(4, interaction.whereToByAnswer().getNext());
        assertTrue(interaction.hangOnByAnswer().isAway());
        // The option1 reaction needs the key met_liam: without it no reaction is left unfinished,
        // and with it there is one.
        assertFalse(interaction.hasUnfinishedReactionsByAnswer(baeKnowing()));
        assertTrue(interaction.hasUnfinishedReactionsByAnswer(baeKnowing("met_liam")));

        interaction.setAnswer(new Answer(new StoryMemory(2, "Meh")));
        assertEquals(2, interaction.whereToByAnswer().getNext());
        // The option2 reaction has no conditions, so it counts as unfinished even with no bae at
        // all (null).
        assertTrue(interaction.hasUnfinishedReactionsByAnswer(null));
    }

    @Test
    public void aPickedWordPassesOverAnOptionWithoutAnswers() {
        // The first option's empty answer list cannot match anything; the picked word books
        // matches the second option, whose whereTo leads to 2.
        InteractionMetadataMultiselectionString metadata = new GsonBuilder().registerTypeAdapter(WhereTo.class, new WhereToDeserializer()).create()
                .fromJson("{\"options\":[{\"answers\":[]},{\"answers\":[\"books\"],\"whereTo\":{\"next\":2,\"availability\":-1}}]}",
                        InteractionMetadataMultiselectionString.class);
        Answer books = new Answer(new MultiSelectionWordMemory(new ArrayList<>(), new SelectionString("books")));
        assertEquals(2, metadata.interactionWhereTo(books).getNext());
    }
}
