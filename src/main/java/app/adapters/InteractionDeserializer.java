/*
 * Turns one JSON interaction object into an Interaction. It reads the "type" string and, through
 * an if-else chain, picks which metadata class Gson should build and which memory class the
 * optional answer becomes. Most types come in a question-prefixed and a plain form that share one
 * branch, while the story group is matched through isStoryType. Metadata is handed to a fresh Gson
 * as a re-serialized string, but answers are read key by key. Every failure is caught and printed,
 * so the caller always gets an Interaction back, filled only as far as parsing got.
 */
package app.adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sylavik.entities.SelectionNumber;
import com.sylavik.entities.SelectionString;
import com.sylavik.entities.answers.Answer;
import com.sylavik.entities.interactions.Interaction;
import com.sylavik.entities.interactions.InteractionMetadataLocation;
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionNumber;
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionString;
import com.sylavik.entities.interactions.InteractionMetadataName;
import com.sylavik.entities.interactions.InteractionMetadataPayment;
import com.sylavik.entities.interactions.InteractionMetadataStoryConversation;
import com.sylavik.entities.interactions.two_options.InteractionMetadataImage;
import com.sylavik.entities.interactions.two_options.InteractionMetadataShare;
import com.sylavik.entities.interactions.two_options.InteractionMetadataYesNo;
import com.sylavik.entities.locations.BaeCoordinate;
import com.sylavik.entities.locations.BaeLocation;
import com.sylavik.entities.memories.LocationPermissionMemory;
import com.sylavik.entities.memories.MultiSelectionNumberMemory;
import com.sylavik.entities.memories.MultiSelectionWordMemory;
import com.sylavik.entities.memories.NameMemory;
import com.sylavik.entities.memories.PaymentMemory;
import com.sylavik.entities.memories.StoryMemory;
import com.sylavik.entities.memories.two_options.ImageMemory;
import com.sylavik.entities.memories.two_options.ShareMemory;
import com.sylavik.entities.memories.two_options.YesNoMemory;
import com.sylavik.entities.memories.WordMemory;
import com.sylavik.entities.whereto.WhereTo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.model2.QuestionType;

public class InteractionDeserializer implements JsonDeserializer<Interaction> {

    /**
     * Whether the question type is one of the story-like types that share the story metadata.
     */
    private boolean isStoryType(String questionType) {

        // Plain string equality against eight QuestionType values, all of which share the story
        // metadata class and StoryMemory in deserialize. equals is called on questionType, so the
        // argument must not be null.
        return questionType.equals(QuestionType.TYPE_STORY_CONVERSATION.getValue())
                || questionType.equals(QuestionType.TYPE_STORY_SEE.getValue())
                || questionType.equals(QuestionType.TYPE_STORY_RESPOND.getValue())
                || questionType.equals(QuestionType.TYPE_STORY_CHAPTER.getValue())
                || questionType.equals(QuestionType.TYPE_CHOICE3.getValue())
                || questionType.equals(QuestionType.TYPE_SEE.getValue())
                || questionType.equals(QuestionType.TYPE_RESPOND.getValue())
                || questionType.equals(QuestionType.TYPE_CHAPTER.getValue());
    }

    @Override
    public Interaction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Created before the try block so it is returned even when parsing stops part way;
        // whatever setters ran before the failure stay applied.
        Interaction interaction = new Interaction();

        try {
            JsonObject decodeJsonObject = json.getAsJsonObject();

            // A missing "type" key makes get return null and this call throw, which the catch
            // below swallows, leaving a blank Interaction.
            String type = decodeJsonObject.get("type").getAsString();

            interaction.setType(type);

            // Optional: when the key is absent, timeSaid is simply not set.
            JsonElement timeSaid = decodeJsonObject.get("timeSaid");

            if (timeSaid != null) {
                interaction.setTimeSaid(timeSaid.getAsLong());
            }

            // Required for every type and read before the type is examined, so even an
            // unrecognised type needs it. Unlike answer there is no null check, so a missing
            // "metadata" key ends parsing with only type and timeSaid set.
            JsonElement metadataObject = decodeJsonObject.get("metadata").getAsJsonObject();

            // Each branch follows one pattern: build the metadata class, then, only if an "answer"
            // key exists, read answer.memory and wrap the matching memory object in an Answer. A
            // type that matches no branch leaves the interaction with neither metadata nor answer.
            if (type.equals(QuestionType.TYPE_QUESTION_NAME.getValue()) || type.equals(QuestionType.TYPE_NAME.getValue())) {
                final InteractionMetadataName metadataName = new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataName.class);
                interaction.setMetadata(metadataName);

                // get returns null only for an absent key, so an answer missing from the JSON
                // leaves the interaction unanswered, while a present but malformed answer throws
                // and is caught.
                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();

                    NameMemory memory = new NameMemory();
                    memory.setWord(decryptAnswer.get("memory").getAsJsonObject().get("word").getAsString());
                    // timeCollected is required in every memory. If it is missing, the exception
                    // skips setAnswer, so the interaction keeps its metadata but loses the whole
                    // answer.
                    memory.setTimeCollected(decryptAnswer.get("memory").getAsJsonObject().get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_WORD.getValue())) {
                // The word type uses the same metadata class as the name types, but stores its
                // word in a WordMemory instead of a NameMemory.
                interaction.setMetadata(new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataName.class));
                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptMemory = answerObject.getAsJsonObject().get("memory").getAsJsonObject();
                    WordMemory memory = new WordMemory(decryptMemory.get("word").getAsString());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    interaction.setAnswer(new Answer(memory));
                }
            } else if (isStoryType(type)) {
                // Every story-like type parses into this one metadata class, whatever its
                // individual type value.
                final InteractionMetadataStoryConversation metadataStoryConversation = new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataStoryConversation.class);
                interaction.setMetadata(metadataStoryConversation);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();
                    // Story answers carry an integer selection and a text string, and both are
                    // required.
                    StoryMemory memory = new StoryMemory(decryptMemory.get("selection").getAsInt(), decryptMemory.get("text").getAsString());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_IMAGE.getValue()) || type.equals(QuestionType.TYPE_IMAGE.getValue())) {
                final InteractionMetadataImage metadataImage = new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataImage.class);
                interaction.setMetadata(metadataImage);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();
                    // Image, yes/no and share answers are all read from the same boolean "isYes"
                    // field, each into its own memory class.
                    ImageMemory memory = new ImageMemory(decryptMemory.get("isYes").getAsBoolean());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_MULTISELECTION_NUMBER.getValue()) || type.equals(QuestionType.TYPE_MULTISELECTION_NUMBER.getValue())) {
                // One Gson instance serves the metadata and both selection fields of the answer.
                final Gson gson = new GsonBuilder().create();
                final InteractionMetadataMultiselectionNumber metadataMultiselectionNumber = gson.fromJson(metadataObject.toString(), InteractionMetadataMultiselectionNumber.class);
                interaction.setMetadata(metadataMultiselectionNumber);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();

                    /* SelectionList Information */
                    JsonElement selectionJsonArray = decryptMemory.get("selectionNumberList").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds a SelectionNumber for each array entry instead of a generic map.
                    final java.lang.reflect.Type listType = new TypeToken<ArrayList<SelectionNumber>>() {
                    }.getType();
                    List<SelectionNumber> selectionList = gson.fromJson(selectionJsonArray.toString(), listType);
                    /* Selection Information */
                    JsonElement selectionObject = decryptMemory.get("selectionNumber").getAsJsonObject();
                    // The chosen selection is stored apart from the list of options and parsed on
                    // its own. Both keys are required once an answer is present.
                    SelectionNumber selection = gson.fromJson(selectionObject.toString(), SelectionNumber.class);

                    MultiSelectionNumberMemory memory = new MultiSelectionNumberMemory(selectionList, selection);
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_LOCATION.getValue()) || type.equals(QuestionType.TYPE_LOCATION.getValue())) {

                // Only this branch registers a custom adapter: any WhereTo-typed value inside the
                // location metadata goes through WhereToDeserializer, which may return a
                // LocationWhereTo, or null on failure.
                final Gson gson = new GsonBuilder().registerTypeAdapter(WhereTo.class, new WhereToDeserializer()).create();
                final InteractionMetadataLocation metadataLocation = gson.fromJson(metadataObject.toString(), InteractionMetadataLocation.class);
                interaction.setMetadata(metadataLocation);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();
                    // The permission outcome is kept as the raw "result" string.
                    LocationPermissionMemory memory = new LocationPermissionMemory(decryptMemory.get("result").getAsString());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());

                    // The location is optional, but once the key exists, city, country,
                    // description and both coordinate fields are all required. Any missing one
                    // throws before setAnswer, so the whole answer is dropped rather than saved
                    // without a location.
                    if (decryptMemory.has("baeLocation")) {

                        JsonObject baeLocationObject = decryptMemory.get("baeLocation").getAsJsonObject();
                        String city = baeLocationObject.get("city").getAsString();
                        String country = baeLocationObject.get("country").getAsString();
                        String description = baeLocationObject.get("description").getAsString();
                        double latitude = baeLocationObject.get("coordinate").getAsJsonObject().get("latitude").getAsDouble();
                        double longitude = baeLocationObject.get("coordinate").getAsJsonObject().get("longitude").getAsDouble();
                        BaeCoordinate coordinate = new BaeCoordinate(latitude, longitude);
                        BaeLocation baeLocation = new BaeLocation();
                        baeLocation.setCoordinate(coordinate);
                        baeLocation.setCity(city);
                        baeLocation.setCountry(country);
                        baeLocation.setDescription(description);

                        memory.setBaeLocation(baeLocation);
                    }

                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_YES_NO.getValue()) || type.equals(QuestionType.TYPE_YES_NO.getValue())) {
                final InteractionMetadataYesNo metadataYesNo = new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataYesNo.class);
                interaction.setMetadata(metadataYesNo);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();
                    YesNoMemory memory = new YesNoMemory(decryptMemory.get("isYes").getAsBoolean());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_MULTISELECTION_STRING.getValue()) || type.equals(QuestionType.TYPE_MULTISELECTION_STRING.getValue())) {

                final Gson gson = new GsonBuilder().create();
                final InteractionMetadataMultiselectionString metadataMultiselectionString = gson.fromJson(metadataObject.toString(), InteractionMetadataMultiselectionString.class);
                interaction.setMetadata(metadataMultiselectionString);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();

                    /* SelectionList Information */
                    JsonElement selectionJsonArray = decryptMemory.get("selectionStringList").getAsJsonArray();
                    final java.lang.reflect.Type listType = new TypeToken<ArrayList<SelectionString>>() {
                    }.getType();
                    // Mirrors the numeric multi-selection branch, using SelectionString and the
                    // selectionStringList and selectionString keys.
                    List<SelectionString> selectionList = gson.fromJson(selectionJsonArray.toString(), listType);
                    /* Selection Information */
                    JsonElement selectionObject = decryptMemory.get("selectionString").getAsJsonObject();
                    SelectionString selection = gson.fromJson(selectionObject.toString(), SelectionString.class);

                    MultiSelectionWordMemory memory = new MultiSelectionWordMemory(selectionList, selection);
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_SHARE.getValue()) || type.equals(QuestionType.TYPE_SHARE.getValue())) {
                final InteractionMetadataShare metadataShare = new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataShare.class);
                interaction.setMetadata(metadataShare);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();
                    ShareMemory memory = new ShareMemory(decryptMemory.get("isYes").getAsBoolean());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            } else if (type.equals(QuestionType.TYPE_QUESTION_PAYMENT.getValue()) || type.equals(QuestionType.TYPE_PAYMENT.getValue())) {
                final InteractionMetadataPayment metadataPayment = new GsonBuilder().create().fromJson(metadataObject.toString(), InteractionMetadataPayment.class);
                interaction.setMetadata(metadataPayment);

                JsonElement answerObject = decodeJsonObject.get("answer");
                if (answerObject != null) {
                    JsonObject decryptAnswer = answerObject.getAsJsonObject();
                    JsonObject decryptMemory = decryptAnswer.get("memory").getAsJsonObject();
                    // Payment answers keep an integer read from memory.answer, a nested key that
                    // shares its name with the outer answer object.
                    PaymentMemory memory = new PaymentMemory(decryptMemory.get("answer").getAsInt());
                    memory.setTimeCollected(decryptMemory.get("timeCollected").getAsLong());
                    final Answer answer = new Answer(memory);
                    interaction.setAnswer(answer);
                }

            }

        } catch (Exception e) {
            // Every exception, whether a missing key, a wrong JSON type or a Gson error, is
            // printed and swallowed, so JsonParseException is never thrown from here despite the
            // signature.
            e.printStackTrace();
        }
        // Never null; callers must cope with an Interaction whose metadata or answer may be unset.
        return interaction;
    }
}
