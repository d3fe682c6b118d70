/*
 * Exercises DefaultDatabaseManager on a new in-memory H2 database that TestDatabase builds for
 * each test. Each write is checked in memory and again on a second manager loaded by init, so a
 * change must reach both the in-memory tables and the database. It also round-trips the library
 * through toBytes and fromBytes, and through a data file that is reloaded when it changes. It
 * checks the byte layout of the update packages that updateResourceToCurrentVersion returns.
 * Helpers map kind numbers 0 to 6 onto the seven name-keyed data types, so one loop covers them
 * all.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The resource library's jobs, through DefaultDatabaseManager on the database stand-in.
 */
public class DefaultDatabaseManagerTest extends TestCase {

	/**
	 * The eleven picture types; fill gives each one picture at pic/<type>.png, so a path to look
	 * up can be built from the type number alone.
	 */
	private static final byte[] PICTURE_TYPES = { Constants.RESOURCE_TYPE_AVATAR_PIC, Constants.RESOURCE_TYPE_ICON_PIC,
			Constants.RESOURCE_TYPE_DIWU_PIC, Constants.RESOURCE_TYPE_DIBIAO_PIC, Constants.RESOURCE_TYPE_SMALL_PIC,
			Constants.RESOURCE_TYPE_SMALL_ICON_PIC, Constants.RESOURCE_TYPE_LOW_PARTS_PIC, Constants.RESOURCE_TYPE_MID_PARTS_PIC,
			Constants.RESOURCE_TYPE_BIG_ICON_PIC, Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC, Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2 };
	private static final byte AVATAR_PIC = Constants.RESOURCE_TYPE_AVATAR_PIC;

	/**
	 * Kept so a test can query tables directly, as testVersions counts RES_VERSION rows; closed in
	 * tearDown after the manager.
	 */
	private Connection db;
	private DefaultDatabaseManager ddm;

	protected void setUp() throws Exception {
		// create points the resource.db settings at a new database, so it has to run before reload
		// builds a manager on them.
		db = TestDatabase.create();
		ddm = reload();
	}

	protected void tearDown() throws Exception {
		ddm.close();
		db.close();
	}

	/**
	 * A new manager whose init loads from the database; tests use it as a fresh load to prove a
	 * write was stored and not only held in memory.
	 */
	private static DefaultDatabaseManager reload() throws Exception {
		DefaultDatabaseManager m = new DefaultDatabaseManager();
		m.init();
		return m;
	}

	/**
	 * Three consecutive bytes from n, so bytes(1) is {1, 2, 3}; different n give different
	 * content.
	 */
	private static byte[] bytes(int n) {
		return new byte[] { (byte) n, (byte) (n + 1), (byte) (n + 2) };
	}

	/**
	 * The tests rely on different n giving different PNG bytes and so different MD5 values.
	 */
	private static byte[] png(int n) throws Exception {
		return TestPictures.truecolour(n);
	}

	/**
	 * One item of every data type, one picture with a path of every picture type, and a version of
	 * every type.
	 */
	private static void fill(DefaultDatabaseManager m) throws Exception {
		m.updateMappingData(7, "map", bytes(1), 1);
		m.updateDoodadLandData("land", bytes(2), 1);
		m.updateDoodadBuildingData("building", bytes(3), 1);
		m.updateAvatarAnimation("p", "avatar", bytes(4), 1);
		m.updatePartData("p", "part", bytes(5), 1);
		m.updateNormalAnimation("anim", bytes(6), 1);
		m.updateLowPartData("p", "low", bytes(7), 1);
		m.updateMidPartData("p", "mid", bytes(8), 1);
		for (byte t : PICTURE_TYPES) {
			// The path is built from the type's number, which is why later checks use literal
			// paths such as pic/8.png.
			m.updateImageData(t, "pic/" + t + ".png", png(t), 1);
		}
		for (byte t = 0; t < Constants.RESOURCE_NAMES.length; t++) {
			// Type t gets version t + 1 (type 0 gets 1), so every version is nonzero and distinct
			// and a load can be checked type by type.
			m.updateVersion(t, t + 1);
		}
	}

	public void testInitLoadsEveryTableFromTheDatabase() throws Exception {
		fill(ddm);
		DefaultDatabaseManager fresh = reload();
		// toBytes serialises the whole library, so equal output shows init brought back every
		// table as fill left it.
		assertTrue(Arrays.equals(ddm.toBytes(), fresh.toBytes()));
		assertEquals(Constants.RESOURCE_TYPE_DIWU_PIC, fresh.getImageDataById(Constants.RESOURCE_TYPE_DIWU_PIC, 0).resourceType);
		assertEquals(0, fresh.getImageDataIdByFilePath(Constants.RESOURCE_TYPE_DIWU_PIC, "pic/8.png"));
		assertEquals(Constants.RESOURCE_TYPE_AVATAR_PIC + 1, fresh.getVersion(Constants.RESOURCE_TYPE_AVATAR_PIC));
		fresh.close();
	}

	public void testInitFromDataFileAndReloadWhenItChanges() throws Exception {
		fill(ddm);
		File file = File.createTempFile("resources", ".dat");
		file.deleteOnExit();
		// The data file holds exactly what toBytes produced.
		Files.write(file.toPath(), ddm.toBytes());
		DefaultDatabaseManager fromFile = new DefaultDatabaseManager();
		// With database loading off, init reads the library from the data file.
		fromFile.setLoadFromDatabase(false);
		fromFile.setDataFile(file);
		fromFile.init();
		assertTrue(Arrays.equals(ddm.toBytes(), fromFile.toBytes()));

		ddm.updateNormalAnimation("anim2", bytes(9), 2);
		File next = new File(file.getPath() + ".next");
		Files.write(next.toPath(), ddm.toBytes());
		// The replacement is dated two seconds after the current file, so its modification time
		// differs even where timestamps are coarse.
		next.setLastModified(file.lastModified() + 2000);
		// Writing to a side file and moving it over atomically means a reader never sees a
		// half-written file.
		Files.move(next.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		// Polls up to 50 times at 100 ms, about five seconds, for the reload to pick up anim2.
		for (int i = 0; i < 50 && fromFile.getNormalAnimationByName("anim2") == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(fromFile.getNormalAnimationByName("anim2"));
	}

	public void testFromBytesGivesBackTheSameLibrary() throws Exception {
		fill(ddm);
		DefaultDatabaseManager copy = new DefaultDatabaseManager();
		copy.fromBytes(ddm.toBytes());
		assertTrue(Arrays.equals(ddm.toBytes(), copy.toBytes()));
		for (byte t : PICTURE_TYPES) {
			assertEquals(t, copy.getImageDataById(t, 0).resourceType);
			assertEquals("pic/" + t + ".png", copy.getFilePathsByImageDataId(t, 0)[0]);
			assertEquals(0, copy.getImageDataIdByFilePath(t, "pic/" + t + ".png"));
		}
		assertEquals(7, copy.getMappingDataByName("map").id);
		assertNotNull(copy.getLowPartDataByName("p", "low"));
		assertNotNull(copy.getMidPartDataByName("p", "mid"));
	}

	/**
	 * Items of up to 65535 bytes come back from the data file as written; a longer one is refused.
	 */
	public void testDataFileKeepsItemsUpTo65535Bytes() throws Exception {
		byte[] big = new byte[65535];
		// One nonzero byte in the middle, so a copy that lost or zeroed part of the item would not
		// compare equal.
		big[40000] = 7;
		for (int k = 0; k < 7; k++) {
			// One maximum-size item in each of the seven name-keyed data types, plus a picture
			// below.
			update(ddm, k, "big", big, 1);
		}
		ddm.updateImageData(AVATAR_PIC, "big.png", big, 1);
		DefaultDatabaseManager copy = new DefaultDatabaseManager();
		copy.fromBytes(ddm.toBytes());
		assertTrue(Arrays.equals(ddm.toBytes(), copy.toBytes()));
		assertTrue(Arrays.equals(big, copy.getImageDataById(AVATAR_PIC, 0).data));
		// One byte over the limit: the update itself does not throw, but toBytes refuses with
		// IllegalStateException.
		ddm.updateNormalAnimation("bigger", new byte[65536], 1);
		try {
			ddm.toBytes();
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	public void testVersions() throws Exception {
		byte t = Constants.RESOURCE_TYPE_ANIMATION;
		ddm.updateVersion(t, 3);
		ddm.updateVersion(t, 5);
		assertEquals(5, ddm.getVersion(t));
		// The second updateVersion replaced the first: RES_VERSION holds a single row for the
		// type.
		ResultSet rs = db.createStatement().executeQuery("select count(*) from RES_VERSION");
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals(5, reload().getVersion(t));
		// A client below the current version needs an update: 4 gives true, 5 gives false.
		assertTrue(ddm.isNeedUpdate(t, 4));
		assertFalse(ddm.isNeedUpdate(t, 5));
	}

	public void testIsNeedFullUpdate() throws Exception {
		ddm.updateNormalAnimation("a", bytes(1), 2);
		ddm.updateNormalAnimation("b", bytes(2), 3);
		// Items are at versions 2 and 3: a client at 1 needs a full update, one at 2 does not; the
		// picture at version 4 likewise gives true for 3 and false for 4.
		assertTrue(ddm.isNeedFullUpdate(Constants.RESOURCE_TYPE_ANIMATION, 1));
		assertFalse(ddm.isNeedFullUpdate(Constants.RESOURCE_TYPE_ANIMATION, 2));
		ddm.updateImageData(AVATAR_PIC, "a.png", png(1), 4);
		assertTrue(ddm.isNeedFullUpdate(AVATAR_PIC, 3));
		assertFalse(ddm.isNeedFullUpdate(AVATAR_PIC, 4));
		ddm.updateLowPartData("p", "a", bytes(1), 4);
		ddm.updateMidPartData("p", "a", bytes(1), 4);
		assertFalse(ddm.isNeedFullUpdate(Constants.RESOURCE_TYPE_LOW_PARTS_DATA, 4));
		assertFalse(ddm.isNeedFullUpdate(Constants.RESOURCE_TYPE_MID_PARTS_DATA, 4));
	}

	public void testUpdatePackageOfADataType() throws Exception {
		ddm.updateMappingData(8, "b", new byte[] { 1, 2, 3 }, 2);
		ddm.updateMappingData(3, "a", new byte[] { 4 }, 2);
		ddm.updateMappingData(5, "old", new byte[] { 9 }, 1);
		// Type byte, a two-byte count of 2, two-byte ids 3 then 8 in ascending order although 8
		// was added first, four-byte lengths 1 and 3, then the data {4} and {1, 2, 3}; item 5 at
		// version 1 is left out for a client at 1.
		byte[] expected = { 0, 0, 2, 0, 3, 0, 8, 0, 0, 0, 1, 0, 0, 0, 3, 4, 1, 2, 3 };
		assertTrue(Arrays.equals(expected, ddm.updateResourceToCurrentVersion(Constants.RESOURCE_TYPE_MAPPING, 1)));
	}

	public void testUpdatePackageOfPictureTypes() throws Exception {
		byte[] indexed = TestPictures.indexed();
		byte[] truecolour = png(0x123456);
		ddm.updateImageData(AVATAR_PIC, "a.png", indexed, 1);
		ddm.updateImageData(AVATAR_PIC, "b.png", truecolour, 1);
		ddm.updateImageData(AVATAR_PIC, "c.png", png(1), 1);
		// Removing picture 2 blanks it rather than dropping it, so the package still lists three
		// ids, with a zero length for the last.
		ddm.removeImageData(AVATAR_PIC, 2, 2);
		// Avatar pictures go out in PngImage's reduced form, both the indexed and the true-colour
		// one.
		byte[] a = new PngImage(indexed).getReducedBytes();
		byte[] b = new PngImage(truecolour).getReducedBytes();
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(expected);
		out.write(AVATAR_PIC);
		// Count 3 as two bytes, then ids 0, 1 and 2 as two bytes each.
		out.write(new byte[] { 0, 3, 0, 0, 0, 1, 0, 2 });
		out.writeInt(a.length);
		out.writeInt(b.length);
		out.writeInt(0);
		out.write(a);
		out.write(b);
		assertTrue(Arrays.equals(expected.toByteArray(), ddm.updateResourceToCurrentVersion(AVATAR_PIC, 0)));

		byte t = Constants.RESOURCE_TYPE_DIWU_PIC;
		ddm.updateImageData(t, "d.png", truecolour, 1);
		expected.reset();
		out.write(t);
		// A DIWU picture goes out as its full PNG bytes, not reduced: one item, id 0.
		out.write(new byte[] { 0, 1, 0, 0 });
		out.writeInt(truecolour.length);
		out.write(truecolour);
		assertTrue(Arrays.equals(expected.toByteArray(), ddm.updateResourceToCurrentVersion(t, 0)));
	}

	/**
	 * Maps kind 0 to 6 onto the seven name-keyed update methods, with part kinds under package p,
	 * and returns whatever that method returns.
	 */
	private static boolean update(DefaultDatabaseManager m, int kind, String name, byte[] data, int version) {
		return switch (kind) {
		case 0 -> m.updateNormalAnimation(name, data, version);
		case 1 -> m.updateAvatarAnimation("p", name, data, version);
		case 2 -> m.updatePartData("p", name, data, version);
		case 3 -> m.updateLowPartData("p", name, data, version);
		case 4 -> m.updateMidPartData("p", name, data, version);
		case 5 -> m.updateDoodadLandData(name, data, version);
		default -> m.updateDoodadBuildingData(name, data, version);
		};
	}

	/**
	 * Same kind numbering as update, for the lookup by name.
	 */
	private static Resource byName(DefaultDatabaseManager m, int kind, String name) {
		return switch (kind) {
		case 0 -> m.getNormalAnimationByName(name);
		case 1 -> m.getAvatarAnimationByName("p", name);
		case 2 -> m.getPartDataByName("p", name);
		case 3 -> m.getLowPartDataByName("p", name);
		case 4 -> m.getMidPartDataByName("p", name);
		case 5 -> m.getDoodadLandDataByName(name);
		default -> m.getDoodadBuildingDataByName(name);
		};
	}

	/**
	 * Items with ids 0, 1 and 2 of one kind; the tests store two, so the third should be null.
	 */
	private static Resource[] all(DefaultDatabaseManager m, int kind) {
		switch (kind) {
		case 0: return new Resource[] { m.getNormalAnimationById(0), m.getNormalAnimationById(1), m.getNormalAnimationById(2) };
		case 1: return new Resource[] { m.getAvatarAnimationById(0), m.getAvatarAnimationById(1), m.getAvatarAnimationById(2) };
		case 2: return new Resource[] { m.getPartDataById(0), m.getPartDataById(1), m.getPartDataById(2) };
		case 3: return new Resource[] { m.getLowPartDataById(0), m.getLowPartDataById(1), m.getLowPartDataById(2) };
		case 4: return new Resource[] { m.getMidPartDataById(0), m.getMidPartDataById(1), m.getMidPartDataById(2) };
		case 5: return new Resource[] { m.getDoodadLandDataById(0), m.getDoodadLandDataById(1), m.getDoodadLandDataById(2) };
		default: return new Resource[] { m.getDoodadBuildingDataById(0), m.getDoodadBuildingDataById(1), m.getDoodadBuildingDataById(2) };
		}
	}

	/**
	 * Reads a public field by name, through reflection on the runtime class, so one helper serves
	 * every item class returned as Resource.
	 */
	private static Object field(Object o, String name) throws Exception {
		return o.getClass().getField(name).get(o);
	}

	/**
	 * The seven data types whose new items take the row count as id: insert, update in place,
	 * identical bytes, the lookups, and a fresh load.
	 */
	public void testDataResources() throws Exception {
		for (int k = 0; k < 7; k++) {
			// New names get ids 0 and 1 in insertion order, the row count at insert time.
			assertTrue(update(ddm, k, "a", bytes(1), 1));
			assertTrue(update(ddm, k, "b", bytes(2), 1));
			Resource a = byName(ddm, k, "a");
			assertEquals(0, field(a, "id"));
			assertEquals(1, field(byName(ddm, k, "b"), "id"));
			assertTrue(Arrays.equals(new Resource[] { a, byName(ddm, k, "b"), null }, all(ddm, k)));
			// A newer version of an existing name updates that same object in place, as assertSame
			// shows, and adds no row.
			assertTrue(update(ddm, k, "a", bytes(3), 2));
			assertSame(a, byName(ddm, k, "a"));
			assertEquals(2, field(a, "version"));
			// The same bytes as stored under b give false even at a newer version; the fresh load
			// still shows b at version 1.
			assertFalse(update(ddm, k, "b", bytes(2), 5));
		}
		// Part lookups are keyed by package and name, so a under package q is not found.
		assertNull(ddm.getPartDataByName("q", "a"));
		// Still two mid part items: updating a in place added none.
		assertEquals(2, ddm.getAllMidPartDatas().length);
		DefaultDatabaseManager fresh = reload();
		for (int k = 0; k < 7; k++) {
			Resource[] rs = all(fresh, k);
			assertEquals(2, field(rs[0], "version"));
			assertTrue(Arrays.equals(bytes(3), (byte[]) field(rs[0], "data")));
			assertEquals("b", field(rs[1], "name"));
			assertEquals(1, field(rs[1], "version"));
			assertNull(rs[2]);
		}
	}

	public void testMappingDataKeepsTheCallersId() throws Exception {
		assertTrue(ddm.updateMappingData(8, "b", bytes(1), 1));
		assertTrue(ddm.updateMappingData(3, "a", bytes(2), 1));
		assertTrue(ddm.updateMappingData(8, "b", bytes(3), 2));
		// Identical bytes return false, so id 3 stays at version 1 on the reload.
		assertFalse(ddm.updateMappingData(3, "a", bytes(2), 5));
		assertEquals(3, ddm.getMappingDataByName("a").id);
		// Comes back as id 3 then id 8, the reverse of insertion order.
		MappingData[] all = reload().getAllMappingDatas();
		assertEquals(2, all.length);
		assertEquals(3, all[0].id);
		assertEquals(1, all[0].version);
		assertEquals(8, all[1].id);
		assertTrue(Arrays.equals(bytes(3), all[1].data));
	}

	/**
	 * The four cases of updateImageData, each checked in memory and on a fresh load.
	 */
	public void testUpdateImageData() throws Exception {
		byte[] p1 = png(1), p2 = png(2), p3 = png(3);
		// The first picture, at path a, gets id 0.
		assertTrue(ddm.updateImageData(AVATAR_PIC, "a", p1, 1));
		assertEquals(0, ddm.getImageDataIdByFilePath(AVATAR_PIC, "a"));
		// The same content at a new path links b to the existing row 0 rather than adding a row.
		assertTrue(ddm.updateImageData(AVATAR_PIC, "b", p1, 1));
		assertTrue(Arrays.equals(new String[] { "a", "b" }, ddm.getFilePathsByImageDataId(AVATAR_PIC, 0)));
		// new content at a shared path: a new row, and only this path moves to it
		assertTrue(ddm.updateImageData(AVATAR_PIC, "b", p2, 2));
		assertEquals(1, ddm.getImageDataIdByFilePath(AVATAR_PIC, "b"));
		assertTrue(Arrays.equals(p1, ddm.getImageDataById(AVATAR_PIC, 0).data));
		// new content at the only path of a picture: overwritten in place
		assertTrue(ddm.updateImageData(AVATAR_PIC, "b", p3, 3));
		// After the overwrite, row 1 is found by p3's MD5 and p2's MD5 finds nothing, so the MD5
		// index follows the new content.
		assertSame(ddm.getImageDataById(AVATAR_PIC, 1), ddm.getImageDataByMd5(AVATAR_PIC, Utils.md5(p3)));
		assertNull(ddm.getImageDataByMd5(AVATAR_PIC, Utils.md5(p2)));
		// known content at a known path: the path moves to that row
		assertTrue(ddm.updateImageData(AVATAR_PIC, "b", p1, 4));
		assertEquals(0, ddm.getImageDataIdByFilePath(AVATAR_PIC, "b"));
		// The same content at the same path again returns false.
		assertFalse(ddm.updateImageData(AVATAR_PIC, "b", p1, 5));
		// Two rows: 0 holds p1 with paths a and b, 1 holds p3.
		assertEquals(2, ddm.getImageDatas(AVATAR_PIC).length);

		DefaultDatabaseManager fresh = reload();
		assertEquals(0, fresh.getImageDataIdByFilePath(AVATAR_PIC, "b"));
		assertEquals(0, fresh.getImageDataIdByFilePath(AVATAR_PIC, "a"));
		// Row 1 keeps p3 and version 3 on the load, though path b no longer points to it.
		assertTrue(Arrays.equals(p3, fresh.getImageDataById(AVATAR_PIC, 1).data));
		assertEquals(3, fresh.getImageDataById(AVATAR_PIC, 1).version);
	}

	public void testNewContentOfADiwuPictureAlwaysGetsANewRow() throws Exception {
		byte t = Constants.RESOURCE_TYPE_DIWU_PIC;
		ddm.updateImageData(t, "a", png(1), 1);
		// Unlike the avatar case, new content at a DIWU picture's only path goes to a new row 1
		// instead of overwriting row 0.
		assertTrue(ddm.updateImageData(t, "a", png(2), 2));
		assertEquals(1, ddm.getImageDataIdByFilePath(t, "a"));
		assertEquals(1, reload().getImageDataIdByFilePath(t, "a"));
	}

	public void testRemoveImageDataBlanksThePictureAndUnlinksItsPaths() throws Exception {
		ddm.updateImageData(AVATAR_PIC, "a", png(1), 1);
		assertTrue(ddm.removeImageData(AVATAR_PIC, 0, 2));
		ImageData d = ddm.getImageDataById(AVATAR_PIC, 0);
		assertEquals(0, d.data.length);
		// The MD5 is recomputed for the empty data.
		assertEquals(Utils.md5(new byte[0]), d.md5);
		// -1 means the path is no longer linked to any row.
		assertEquals(-1, ddm.getImageDataIdByFilePath(AVATAR_PIC, "a"));
		DefaultDatabaseManager fresh = reload();
		assertEquals(0, fresh.getImageDataById(AVATAR_PIC, 0).data.length);
		assertEquals(-1, fresh.getImageDataIdByFilePath(AVATAR_PIC, "a"));
	}

	public void testInsertImageDataForLowMidTakesOnlyTheRowCountAsId() throws Exception {
		byte t = Constants.RESOURCE_TYPE_LOW_PARTS_PIC;
		// With no rows yet, only id 0, the row count, is accepted; id 1 returns false.
		assertFalse(ddm.insertImageDataForLowMid(t, 1, "x", png(1), 1));
		assertTrue(ddm.insertImageDataForLowMid(t, 0, "x", png(1), 1));
		// Id 0 is refused once a row exists, since the count is now 1.
		assertFalse(ddm.insertImageDataForLowMid(t, 0, "y", png(2), 1));
		assertEquals(0, reload().getImageDataIdByFilePath(t, "x"));
		try {
			// A type other than low or mid parts pictures throws.
			ddm.insertImageDataForLowMid(AVATAR_PIC, 0, "x", png(1), 1);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	public void testNotCommit2DBChangesMemoryOnly() throws Exception {
		ddm.updateImageData(AVATAR_PIC, "a", png(1), 1);
		// Path c with a's content links to row 0 in memory only.
		assertTrue(ddm.updateImageDataNotCommit2DB(AVATAR_PIC, "c", png(1), 2));
		assertEquals(0, ddm.getImageDataIdByFilePath(AVATAR_PIC, "c"));
		assertTrue(ddm.removeImageDataNotCommit2DB(AVATAR_PIC, 0, 3));
		assertEquals(-1, ddm.getImageDataIdByFilePath(AVATAR_PIC, "a"));
		assertEquals(0, ddm.getImageDataById(AVATAR_PIC, 0).data.length);
		// The fresh load sees the state before both NotCommit2DB calls.
		DefaultDatabaseManager fresh = reload();
		assertEquals(-1, fresh.getImageDataIdByFilePath(AVATAR_PIC, "c"));
		assertEquals(0, fresh.getImageDataIdByFilePath(AVATAR_PIC, "a"));
		assertTrue(Arrays.equals(png(1), fresh.getImageDataById(AVATAR_PIC, 0).data));
	}

	public void testPictureMethodsRefuseADataType() throws Exception {
		byte t = Constants.RESOURCE_TYPE_ANIMATION;
		// Each of the four picture-writing methods must throw for a data type such as ANIMATION.
		for (int i = 0; i < 4; i++) {
			try {
				if (i == 0) ddm.updateImageData(t, "a", png(1), 1);
				if (i == 1) ddm.updateImageDataNotCommit2DB(t, "a", png(1), 1);
				if (i == 2) ddm.removeImageData(t, 0, 1);
				if (i == 3) ddm.removeImageDataNotCommit2DB(t, 0, 1);
				fail();
			} catch (RuntimeException expected) {
			}
		}
	}

	public void testClearing() throws Exception {
		fill(ddm);
		// Clears the low and mid parts picture types.
		ddm.clearMidSmallAvatarImages();
		assertNull(ddm.getImageDataById(Constants.RESOURCE_TYPE_LOW_PARTS_PIC, 0));
		assertNull(ddm.getImageDataById(Constants.RESOURCE_TYPE_MID_PARTS_PIC, 0));
		// Only small icons go; the ordinary icon picture stays.
		ddm.clearSmallIcons();
		assertEquals(0, ddm.getImageDatas(Constants.RESOURCE_TYPE_SMALL_ICON_PIC).length);
		assertNotNull(ddm.getImageDataById(Constants.RESOURCE_TYPE_ICON_PIC, 0));
		// Clears icon pictures with their path links, and big icons too.
		ddm.clearAllIcons();
		assertEquals(-1, ddm.getImageDataIdByFilePath(Constants.RESOURCE_TYPE_ICON_PIC, "pic/10.png"));
		assertNull(ddm.getImageDataById(Constants.RESOURCE_TYPE_BIG_ICON_PIC, 0));
		DefaultDatabaseManager fresh = reload();
		// Checks each listed type number both for rows and for the pic/<type>.png path that fill
		// gave it.
		for (byte t : new byte[] { 10, 11, 14, 15, 16 }) {
			assertEquals(0, fresh.getImageDatas(t).length);
			assertEquals(-1, fresh.getImageDataIdByFilePath(t, "pic/" + t + ".png"));
		}
		assertNotNull(fresh.getImageDataById(AVATAR_PIC, 0));

		// clear empties every table, versions included, so the fresh load reports version 0.
		ddm.clear();
		assertEquals(0, ddm.getAllLowPartDatas().length);
		assertEquals(0, ddm.getAllMidPartDatas().length);
		assertEquals(0, ddm.getAllNormalAnimations().length);
		assertEquals(0, ddm.getImageDatas(AVATAR_PIC).length);
		fresh = reload();
		assertEquals(0, fresh.getAllLowPartDatas().length);
		assertEquals(0, fresh.getAllMappingDatas().length);
		assertEquals(-1, fresh.getImageDataIdByFilePath(AVATAR_PIC, "pic/9.png"));
		assertEquals(0, fresh.getImageDatas(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC).length);
		assertEquals(0, fresh.getVersion(AVATAR_PIC));
		ddm.updateNormalAnimation("n", bytes(1), 1);
		// Ids start again at 0 after clear, since a new data item takes the row count.
		assertEquals(0, ddm.getNormalAnimationByName("n").id);
	}
}
