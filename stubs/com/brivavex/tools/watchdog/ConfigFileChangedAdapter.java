/*
 * Stand-in for the maker's library com.brivavex.tools (served by no registry): a small working
 * replacement holding only the members this project calls.
 */
package com.brivavex.tools.watchdog;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared watcher: a daemon thread checks the modification time of every watched file about
 * once a second and tells the file's listener when it changes.
 */
public class ConfigFileChangedAdapter {

	private static final ConfigFileChangedAdapter instance = new ConfigFileChangedAdapter();

	private static class Watch {
		final File file;
		final ConfigFileChangedListener listener;
		long lastModified;

		Watch(File file, ConfigFileChangedListener listener) {
			this.file = file;
			this.listener = listener;
			this.lastModified = file.lastModified();
		}
	}

	private final CopyOnWriteArrayList<Watch> watches = new CopyOnWriteArrayList<Watch>();

	private ConfigFileChangedAdapter() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					for (Watch w : watches) {
						long m = w.file.lastModified();
						if (m != w.lastModified) {
							w.lastModified = m;
							try {
								w.listener.fileChanged(w.file);
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, "ConfigFileChangedAdapter");
		t.setDaemon(true);
		t.start();
	}

	public static ConfigFileChangedAdapter getInstance() {
		return instance;
	}

	public void addListener(File file, ConfigFileChangedListener listener) {
		watches.add(new Watch(file, listener));
	}
}
