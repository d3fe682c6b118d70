/*
 * Stand-in for the Oracle database server, which does not run here. A java.sql.Driver that opens
 * H2 (plain mode) for jdbc:h2: URLs and hands its connections on unchanged. Select it with
 * -Dresource.db.driver=standin.OracleServerStandInDriver.
 */
package standin;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleServerStandInDriver implements Driver {

	private final Driver h2 = new org.h2.Driver();

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		return h2.connect(url, info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:h2:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return h2.getPropertyInfo(url, info);
	}

	public int getMajorVersion() {
		return h2.getMajorVersion();
	}

	public int getMinorVersion() {
		return h2.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return h2.getParentLogger();
	}
}
