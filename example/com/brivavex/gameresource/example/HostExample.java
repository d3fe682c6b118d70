package com.brivavex.gameresource.example;

import com.brivavex.gameresource.Constants;
import com.brivavex.gameresource.DefaultDatabaseManager;
import com.brivavex.gameresource.JarVersionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Does the part of the game server that loads this package, and no more.
 * Arguments: a folder holding .jad files, handsetInfo.xml and brand.xml; a client's package id,
 * handset feature string and version; then any number of PNG files.
 */
public class HostExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.out.println("usage: HostExample <folder> <package id> <handset features> <version> [png ...]");
			System.exit(1);
		}
		// 1. the resource library, from the database
		DefaultDatabaseManager ddm = new DefaultDatabaseManager();
		ddm.init();
		byte type = Constants.RESOURCE_TYPE_AVATAR_PIC;
		int version = ddm.getVersion(type) + 1;
		for (int i = 4; i < args.length; i++) {
			ddm.updateImageData(type, args[i], Files.readAllBytes(new File(args[i]).toPath()), version);
		}
		ddm.updateVersion(type, version);
		System.out.println("Avatar图片 version " + ddm.getVersion(type) + ", for a client at version 0:");
		System.out.println("  isNeedUpdate: " + ddm.isNeedUpdate(type, 0));
		System.out.println("  isNeedFullUpdate: " + ddm.isNeedFullUpdate(type, 0));
		System.out.println("  update package: " + ddm.updateResourceToCurrentVersion(type, 0).length + " bytes");
		ddm.close();

		// 2. the jar-client update manager, on the folder
		File folder = new File(args[0]);
		JarVersionManager jvm = new JarVersionManager();
		jvm.setFileDir(folder);
		jvm.setHttpPrefix("http://localhost/jar/");
		jvm.setHandsetInfoFile(new File(folder, "handsetInfo.xml"));
		jvm.setFilexmlConfig(new File(folder, "brand.xml"));
		jvm.init();
		String[] answer = jvm.isNeedUpdate("example-client", "player", args[1], args[2], args[3], null);
		System.out.println("JarVersionManager.isNeedUpdate: " + Arrays.toString(answer));

		// 3. the JAD watcher thread is not a daemon
		System.exit(0);
	}
}
