/*
 * Stand-in for the maker's library com.brivavex.tools (served by no registry): a small working
 * replacement holding only the members this project calls.
 */
package com.brivavex.tools.dbpool;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Opens connections through the given driver, at most maxConnections open at a time. Callers close
 * each connection after use; removeAllConnections closes the ones still open.
 */
public class ConnectionPool {

	private final Driver driver;
	private final String url;
	private final Properties info = new Properties();
	private final int maxConnections;
	private final List<Connection> handedOut = new ArrayList<Connection>();

	public ConnectionPool(Driver driver, String name, String url, String user, String password,
			int maxConnections, int initialConnections, int timeoutSeconds) {
		this.driver = driver;
		this.url = url;
		info.setProperty("user", user);
		info.setProperty("password", password);
		this.maxConnections = maxConnections;
	}

	public synchronized Connection getConnection() throws SQLException {
		handedOut.removeIf(c -> isClosed(c));
		if (handedOut.size() >= maxConnections) {
			throw new SQLException("all " + maxConnections + " connections are in use");
		}
		Connection c = driver.connect(url, info);
		if (c == null) {
			throw new SQLException("the driver does not accept " + url);
		}
		handedOut.add(c);
		return c;
	}

	public synchronized void removeAllConnections() {
		for (Connection c : handedOut) {
			try {
				c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		handedOut.clear();
	}

	private static boolean isClosed(Connection c) {
		try {
			return c.isClosed();
		} catch (SQLException e) {
			return true;
		}
	}
}
