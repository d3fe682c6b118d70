/*
 * Stand-in for the Oracle database server, which does not run here. A java.sql.Driver that opens
 * H2 (plain mode) for jdbc:h2: URLs and hands its connections on unchanged but for one construct
 * that Oracle and H2 read differently: a bare "order by ?" binds a value in Oracle (the rows come
 * unsorted), while H2 takes it as a column number, so it is handed to H2 as
 * "order by cast(? as varchar)". Select it with -Dresource.db.driver=standin.OracleServerStandInDriver.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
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
		final Connection c = h2.connect(url, info);
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().equals("prepareStatement") && args[0] instanceof String) {
						args[0] = ((String) args[0]).replaceAll("(?i)order by \\?", "order by cast(? as varchar)");
					}
					try {
						return method.invoke(c, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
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
