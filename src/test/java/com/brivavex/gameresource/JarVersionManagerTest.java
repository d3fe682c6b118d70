/*
 * Builds a temporary folder with three JAD files, a handset list and a brand catalogue, then
 * drives JarVersionManager through init, its lookups, the update answer and reloads when files
 * change, and deletes. The answers vary with package id, handset string, version and channel. An
 * answer is empty when no update is due, or holds a JAD or APK link under the http prefix with a
 * five-digit t query, or holds a fixed download page.
 */
package com.brivavex.gameresource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * The jar-client update manager's jobs, on files made in a temporary folder.
 */
public class JarVersionManagerTest extends TestCase {

	/**
	 * The WDJ123 package id gets this page at both 2.0 and 2.1, whatever the handset.
	 */
	private static final String DOWNLOAD_PAGE = "http://www.download.example/wap/main/dowmload/wapjar.jsp";

	private File dir;
	private JarVersionManager m;

	/**
	 * Writes through a temporary file and a move, dated two seconds after any existing file, so
	 * each rewrite changes the modification time.
	 */
	private File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		File tmp = new File(dir, name + ".tmp");
		Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
		tmp.setLastModified(f.exists() ? f.lastModified() + 2000 : System.currentTimeMillis());
		Files.move(tmp.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/**
	 * The HANDSET line names the package id that getJADBy包标识 finds it under; when two JADs share
	 * one, the higher version wins, 2.1 over 2.0 here.
	 */
	private File jad(String file, String version, String handset) throws Exception {
		return write(file + ".jad", "MIDlet-Name: Game\nMIDlet-Version: " + version + "\nMIDlet-1: Game,/i.png,Main\n"
				+ "MIDlet-Jar-URL: http://h/" + file + ".jar\nMIDlet-Jar-Size: 100\n" + (handset == null ? "" : "HANDSET: " + handset + "\n"));
	}

	private static String brands(String hotbrand) {
		return "<brands hotbrand=\"" + hotbrand + "\" head=\"http://head/\"><brand name=\"Nokia\">"
				+ "<phone name=\"N73\" memo=\"m\" tail=\"t\"><jar name=\"game_n73\" comment=\"c\"/></phone></brand></brands>";
	}

	protected void setUp() throws Exception {
		dir = Files.createTempDirectory("jars").toFile();
		jad("game_n73", "2.1", "N73PKG");
		jad("game_n73_old", "2.0", "N73PKG");
		jad("game_default", "2.5", null);
		m = new JarVersionManager();
		m.setFileDir(dir);
		m.setHttpPrefix("http://dl/");
		// Version 2.5 becomes getCLIENT_VERSION; N73PKG lists devices NokiaN73 and N73i, and
		// getHandsetInfo counts one entry for this file.
		m.setHandsetInfoFile(write("handsetInfo.xml", "<handsets ver=\"2.5\"><info jar=\"N73PKG\" comments=\"Nokia\">"
				+ "<device handset=\"NokiaN73\"/><device handset=\"N73i\"/></info><info jar=\"NODEVICE\"/></handsets>"));
		m.setFilexmlConfig(write("brand.xml", brands("Nokia")));
		m.init();
	}

	private String[] ask(String packageId, String features, String version, String channel) {
		return m.isNeedUpdate("client", "player", packageId, features, version, channel);
	}

	private static void assertUrl(String prefix, String[] answer) {
		assertEquals(1, answer.length);
		// Pattern.quote keeps the prefix's dots literal; the link must end in ?t= and exactly five
		// digits.
		assertTrue(answer[0], answer[0].matches(java.util.regex.Pattern.quote(prefix) + "\\?t=[0-9]{5}"));
	}

	public void testInit() throws Exception {
		assertSame(m, JarVersionManager.getInstance());
		assertEquals(2, m.getJadList().size());
		assertEquals("2.1", m.getJADBy包标识("N73PKG").version);
		assertEquals("2.5", m.getCLIENT_VERSION());
		assertEquals(1, m.getHandsetInfo().size());
	}

	public void testIsNeedUpdate() throws Exception {
		// The features string holds a device name, differing only in case, so an unknown package
		// id still gets N73PKG's newest JAD.
		assertUrl("http://dl/game_n73.jad", ask("OTHER", "Mozilla NOKIAN73 browser", "2.0", null));
		assertEquals(0, ask("OTHER", "Mozilla NokiaN73 browser", "2.1", null).length);
		// A known package id answers even when the handset string matches nothing.
		assertUrl("http://dl/game_n73.jad", ask("N73PKG", "unknown", "2.0", null));
		// Channel U9YFC01 puts the link under JIUYOU/.
		assertUrl("http://dl/JIUYOU/game_n73.jad", ask("N73PKG", "unknown", "2.0", "U9YFC01"));
		// qq_android gets the APK link and is compared with the handset list version 2.5.
		assertUrl("http://dl/qlol.apk", ask("qq_android", "NokiaN73", "2.0", null));
		assertEquals(0, ask("qq_android", "NokiaN73", "2.5", null).length);
		assertEquals(DOWNLOAD_PAGE, ask("WDJ123", "unknown", "2.0", null)[0]);
		assertEquals(DOWNLOAD_PAGE, ask("WDJ123", "NokiaN73", "2.1", null)[0]);
		// An unknown id and handset get the JAD that has no HANDSET line, at version 2.5.
		assertUrl("http://dl/game_default.jad", ask("ZZZ", "unknown", "2.0", null));
		assertEquals(0, ask("ZZZ", "unknown", "2.5", null).length);
	}

	public void testLookups() throws Exception {
		assertNull(m.getJADBy包标识("NONE"));
		assertEquals(0, JarVersionManager.compareVersion("2.1", "2.1"));
		// Parts compare as numbers, so 02 beats 1 and 10 beats 9; with equal parts the longer
		// version is greater, and null sorts below the empty string.
		assertEquals(1, JarVersionManager.compareVersion("2.02", "2.1"));
		assertEquals(1, JarVersionManager.compareVersion("2.0", "2"));
		assertEquals(1, JarVersionManager.compareVersion("1.10", "1.9"));
		assertEquals(-1, JarVersionManager.compareVersion("x.1", "y.2"));
		assertEquals(-1, JarVersionManager.compareVersion(null, ""));
		assertEquals(0, JarVersionManager.compareVersion(null, null));
	}

	public void testReloads() throws Exception {
		write("handsetInfo.xml", "<handsets ver=\"3.0\"><info jar=\"N73PKG\"><device handset=\"N73\"/></info></handsets>");
		write("brand.xml", brands("Samsung"));
		// Waits up to five seconds for both XML files to be reloaded.
		for (int i = 0; i < 50 && !("3.0".equals(m.getCLIENT_VERSION()) && "Samsung".equals(m.getHotbrand())); i++) {
			Thread.sleep(100);
		}
		assertEquals("3.0", m.getCLIENT_VERSION());
		assertEquals("Samsung", m.getHotbrand());

		jad("game_n73_new", "2.2", "N73PKG");
		// checkJadFiles rescans at once, so the 2.2 JAD takes over N73PKG.
		m.checkJadFiles();
		assertEquals("2.2", m.getJADBy包标识("N73PKG").version);
		write("bad.jad", "MIDlet-Name: Bad\nMIDlet-Version: 9.0\nMIDlet-Jar-Size: abc\nHANDSET: N73PKG\n");
		// The JAD whose size cannot be read is passed over, so version 9.0 does not take over.
		m.checkJadFiles();
		assertEquals("2.2", m.getJADBy包标识("N73PKG").version);
	}

	public void testAnswersWhileTheJadFilesReload() throws Exception {
		// Reloads the folder 300 times while the main thread keeps asking, and every answer must
		// stay the same during the reloads.
		Thread watcher = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				try {
					m.reload(dir);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		watcher.start();
		while (watcher.isAlive()) {
			assertUrl("http://dl/game_n73.jad", ask("N73PKG", "unknown", "2.0", null));
		}
	}

	public void testBrandCatalogue() throws Exception {
		assertEquals("Nokia", m.getHotbrand());
		assertEquals("http://head/", m.getJarhead());
		Jaro phone = m.getSlist().get("Nokia").get(0);
		assertEquals("N73 m t Nokia http://head/", phone.getName() + " " + phone.getMemo() + " " + phone.getTail() + " " + phone.getBrand() + " " + phone.getHead());
		assertEquals("game_n73", phone.getJnames().get(0).getName());
		assertEquals("c", phone.getJnames().get(0).getComment());
		// Loading a missing catalogue leaves the brand map as it was.
		m.loadXmlFile(new File(dir, "missing.xml"));
		assertEquals(1, m.getSlist().size());
	}

	public void testDeleting() throws Exception {
		write("game_n73.jar", "jar");
		// Removes the .jad and .jar of each listed name and leaves other files.
		m.delete(new String[] { "game_n73" });
		assertFalse(new File(dir, "game_n73.jad").exists());
		assertFalse(new File(dir, "game_n73.jar").exists());
		assertTrue(new File(dir, "game_default.jad").exists());
		// Empties the folder, XML files included, and the JAD list.
		m.deleteAll();
		assertEquals(0, dir.listFiles().length);
		assertEquals(0, m.getJadList().size());
	}
}
