package com.brivavex.gameresource;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;

/**
 * Makes a fresh in-memory database from the shipped schema on the database stand-in, and points
 * the settings resource.db.driver and resource.db.url at it.
 */
class TestDatabase {

	private static int count;

	static Connection create() throws Exception {
		String url = "jdbc:h2:mem:resource" + (++count) + ";DB_CLOSE_DELAY=-1";
		System.setProperty("resource.db.driver", "standin.OracleServerStandInDriver");
		System.setProperty("resource.db.url", url);
		Connection c = DriverManager.getConnection(url, "res2", "CHANGE_ME");
		RunScript.execute(c, new InputStreamReader(TestDatabase.class.getResourceAsStream("/resource_schema.sql"), StandardCharsets.UTF_8));
		return c;
	}
}
