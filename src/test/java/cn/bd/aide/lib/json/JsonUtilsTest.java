/*
 * Checks the rules of JsonUtils on small nested classes. Only fields carrying JsonKey or JsonField
 * are read, and RequestParam and ActionParam fields are also written. Loose server values are
 * converted where they can be; a value that cannot be converted leaves the field's initialiser in
 * place. A String field keeps an object or array as its JSON text. Each test parses or writes a
 * literal and checks field by field.
 */
package cn.bd.aide.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.bd.aide.lib.annotation.ActionParam;
import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.net.ApiRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** JsonUtils maps key-annotated fields only, and reads the server's loose values. */
public class JsonUtilsTest {

	/** Shaped like the app's AbsResponse: the fields every response inherits. */
	static class BaseResponse {
		/**
		 * Inherited annotated fields are read as well; Item and ListResponse get error and
		 * pagination from here.
		 */
		@JsonKey(name = "pagination")
		public Page pagination;
		@JsonKey(name = "error")
		public String error = "";
	}

	static class Page {
		/**
		 * JsonField works like JsonKey: pagination.page reads 3 from the nested object.
		 */
		@JsonField(name = "page")
		public int page;
		@JsonField(name = "pageSize")
		public int pageSize;
	}

	static class Item extends BaseResponse {
		@JsonKey(name = "id")
		public int id;
		@JsonKey(name = "name")
		public String name;
		/** view state: never read from the server */
		public String title = "init";
	}

	static class ListResponse extends BaseResponse {
		@JsonKey(name = "list")
		public List<Item> list = new ArrayList<Item>();
		@JsonKey(name = "tags")
		public List<String> tags;
		/**
		 * A raw List is read as maps and strings, so {"k":"v"} prints as {k=v}.
		 */
		@JsonKey(name = "raw")
		public List raw;
	}

	static class Values {
		@JsonKey(name = "i") public int i;
		/**
		 * An initialiser of 9 that must survive an empty-string value.
		 */
		@JsonKey(name = "l") public long l = 9;
		@JsonKey(name = "d") public double d;
		@JsonKey(name = "f") public float f;
		@JsonKey(name = "on") public boolean on;
		/**
		 * Starts true so the test can show that "0" turns it false.
		 */
		@JsonKey(name = "off") public boolean off = true;
		/**
		 * Starts at 4 so the test can show that the unparseable "abc" leaves it alone.
		 */
		@JsonKey(name = "bad") public int bad = 4;
		@JsonKey(name = "page") public Page page;
	}

	static class Envelope {
		@JsonKey(name = "data") public String data;
		@JsonKey(name = "error") public String error;
	}

	/**
	 * Two fields under one key: both are read, but the key is written only once.
	 */
	static class Credits {
		@JsonKey(name = "extcredits1") public int gold;
		@JsonKey(name = "extcredits1") public int extcredits1;
	}

	/**
	 * packageName has no annotation, so it is neither written nor read.
	 */
	static class GameRun extends BaseResponse {
		@JsonField(name = "game_id") public String gameId;
		public String packageName;
	}

	/**
	 * Mixes both request annotations, a null annotated field and a plain field. It builds on
	 * ApiRequest, whose own settings made in the constructor must not show up in the JSON.
	 */
	static class PlayRequest extends ApiRequest {
		@RequestParam(name = "game_id") public long gameId = 5;
		@ActionParam(key = "page") public int page = 2;
		@RequestParam(name = "unset") public String unset;
		@ActionParam(key = "games") public List<GameRun> games = new ArrayList<GameRun>();
		public String note = "local";

		PlayRequest() {
			super(2113);
			mVersion = 2;
			setRequestUrl("http://example.invalid/app/index");
		}
	}

	@Test
	public void onlyAnnotatedFieldsAreWrittenAndRead() {
		PlayRequest request = new PlayRequest();
		GameRun run = new GameRun();
		run.gameId = "g1";
		run.packageName = "com.game";
		request.games.add(run);

		JsonObject json = JsonParser.parseString(JsonUtils.toJson(request)).getAsJsonObject();
		// TreeSet sorts the keys so order does not matter. Only the three keys are present: unset
		// is null, note is unannotated, and the base request's fields are left out.
		assertEquals("[game_id, games, page]", new java.util.TreeSet<String>(json.keySet()).toString());
		assertEquals(5, json.get("game_id").getAsLong());
		assertEquals(2, json.get("page").getAsInt());
		JsonObject sent = json.getAsJsonArray("games").get(0).getAsJsonObject();
		// Elements of an ActionParam list are written with their own JsonField names.
		assertEquals("g1", sent.get("game_id").getAsString());
		assertFalse(sent.has("packageName"));

		Item item = JsonUtils.fromJson("{\"id\":7,\"name\":\"n\",\"title\":\"server\",\"error\":\"bad\","
				+ "\"pagination\":{\"page\":3,\"pageSize\":20}}", Item.class);
		assertEquals(7, item.id);
		assertEquals("n", item.name);
		// The JSON carries "title", but the unannotated field keeps "init".
		assertEquals("init", item.title);
		assertEquals("bad", item.error);
		assertEquals(3, item.pagination.page);
		assertEquals(20, item.pagination.pageSize);
	}

	@Test
	public void readsNestedObjectsAndLists() {
		ListResponse response = JsonUtils.fromJson("{\"list\":[{\"id\":1,\"name\":\"a\"},{\"id\":\"2\"}],"
				+ "\"tags\":[\"x\",3],\"raw\":[{\"k\":\"v\"},\"s\"]}", ListResponse.class);
		assertEquals(2, response.list.size());
		assertEquals("a", response.list.get(0).name);
		// The string "2" is read into the int field.
		assertEquals(2, response.list.get(1).id);
		assertEquals("init", response.list.get(1).title);
		assertEquals("[x, 3]", response.tags.toString());
		assertEquals("[{k=v}, s]", response.raw.toString());

		// a list field missing from the answer keeps its initialiser
		assertNotNull(JsonUtils.fromJson("{}", ListResponse.class).list);
	}

	@Test
	public void readsLooseValuesAndLeavesMismatchesAtDefault() {
		Values values = JsonUtils.fromJson("{\"i\":\"12\",\"l\":\"\",\"d\":\"1.5\",\"f\":2,"
				+ "\"on\":1,\"off\":\"0\",\"bad\":\"abc\",\"page\":[]}", Values.class);
		assertEquals(12, values.i);
		// "" cannot become a long, so the initialiser 9 stays.
		assertEquals(9, values.l);
		assertEquals(1.5, values.d, 0);
		assertEquals(2f, values.f, 0);
		// 1 reads as true and "0" as false.
		assertTrue(values.on);
		assertFalse(values.off);
		assertEquals(4, values.bad);
		// The array does not leave page null; a Page object is still set.
		assertNotNull(values.page);

		// Malformed text and null input both give null instead of an exception.
		assertNull(JsonUtils.fromJson("{not json", Values.class));
		assertNull(JsonUtils.fromJson(null, Values.class));
	}

	@Test
	public void keepsObjectOrArrayTextInStringField() {
		Envelope envelope = JsonUtils.fromJson("{\"data\":{\"list\":[{\"id\":4}]},\"error\":5}", Envelope.class);
		assertEquals("{\"list\":[{\"id\":4}]}", envelope.data);
		// The number 5 becomes the string "5".
		assertEquals("5", envelope.error);
		assertEquals(4, JsonUtils.fromJson(envelope.data, ListResponse.class).list.get(0).id);

		assertEquals("[1,2]", JsonUtils.fromJson("{\"data\":[1,2]}", Envelope.class).data);
	}

	@Test
	public void fieldsSharingAKeyAllReadItAndItIsWrittenOnce() {
		Credits credits = JsonUtils.fromJson("{\"extcredits1\":42}", Credits.class);
		assertEquals(42, credits.gold);
		assertEquals(42, credits.extcredits1);
		// Writing gives the shared key once, with value 42.
		assertEquals("{\"extcredits1\":42}", JsonUtils.toJson(credits));
	}
}
