/*
 * Round-trips records through the three database clients: a User keyed by mobile, the single
 * SysInfo row and the search history list. Each client comes from get(context), and equality is
 * checked through toString, so the model classes' toString decides what a round trip must keep.
 */
package com.quadaren.changqingtianxia.demo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;
import com.quadaren.changqingtianxia.demo.model.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Users, the system info and the search history written and read back through DBHelper's database. */
@RunWith(RobolectricTestRunner.class)
public class DBClientTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A fixed user whose only varying value is the last constructor argument, so two saves for the
	 * same mobile can be told apart.
	 */
	private static User user(String token) {
		return new User("7", "13611112222", "pw", "nick", "area", "1.5", "2.5", "dev", "2", "t1", "1.0.0", "t0", token);
	}

	private static SysInfo sys(String v) {
		// Every value gets the suffix, so sys("a") gives "roota", "wsa" and so on, and a second
		// insertOrUpdate must replace each one.
		return new SysInfo("root" + v, "ws" + v, "iv" + v, "10" + v, "mu" + v, "av" + v, "tel" + v, "inv" + v, "iu" + v, "ic" + v, "au" + v);
	}

	@Test
	public void userRoundTrip() {
		UserDBClient db = UserDBClient.get(context);
		assertNull(db.selectByMobile("13611112222"));
		db.insertOrUpdate(user("tok1"));
		User u = db.selectByMobile("13611112222");
		assertEquals(user("tok1").toString(), u.toString());
		assertEquals("pw", u.getPassword());
		// Saving the same mobile again must leave selectByMobile returning the newer token.
		db.insertOrUpdate(user("tok2"));
		assertEquals(user("tok2").toString(), db.selectByMobile("13611112222").toString());
		// The object read before the update still removes the row.
		db.delete(u);
		assertNull(db.selectByMobile("13611112222"));
	}

	@Test
	public void sysInfoRoundTrip() {
		SysInfoDBClient db = SysInfoDBClient.get(context);
		db.insertOrUpdate(sys("a"));
		assertEquals(sys("a").toString(), db.select().toString());
		// select returns one SysInfo, so the second insert must replace the first.
		db.insertOrUpdate(sys("b"));
		assertEquals(sys("b").toString(), db.select().toString());
	}

	@Test
	public void searchHistory() {
		UserDBClient.get(context); // the shared handle comes from the user table first, as at the app's start: SearchDBClient closes its own
		SearchDBClient db = SearchDBClient.get(context);
		db.clear();
		assertTrue(db.isEmpty()); // no table yet
		assertTrue(db.insert("红烧肉"));
		assertTrue(db.insert("炒饭"));
		assertFalse(db.isEmpty());
		// Entries come back newest first: 炒饭 was inserted last.
		assertEquals("[炒饭, 红烧肉]", db.select().toString());
		db.clear();
		assertTrue(db.isEmpty());
	}
}
