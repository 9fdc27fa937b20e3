package com.adobe.qms;

import com.adobe.qms.dao.HibernateSessionFactory;
import com.adobe.qms.helper.UserSetting;
import com.adobe.qms.webservice.IBuildService;
import com.adobe.qms.webservice.IQMSAutoService;
import com.adobe.qms.webservice.IQMSService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Comparator;

import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.frontend.ClientProxyFactoryBean;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the web app in Jetty once for all tests, loads qms.sql, and gives each test the same few rows
 * in an otherwise empty qms database and an empty cache folder: team PS (ann) with users bob and carl,
 * machines alpha (00-aa-01, bob) and beta (00-aa-02, carl) in PS, and tasks 1 and 2.
 */
public abstract class ServiceTestBase {
	protected static String base;
	protected static IQMSService qms;
	protected static IQMSAutoService auto;
	protected static IBuildService build;

	private static final String[] TABLES = { "AutoJobResult", "AutoMachine", "AutoMachineImage", "AutoMachineOs",
			"AutoMachineModel", "AutoSwEnvironment", "ExecutionDetail", "Execution", "JobDetail", "Job", "MachineList",
			"Machine", "User", "ProductTeam", "Task", "MessageRepository", "PsfProductFeature", "PsfProduct",
			"LatestBuild", "Build", "Product" };

	@BeforeClass
	public static void startWebApp() throws Exception {
		if (base != null)
			return;
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/?allowMultiQueries=true", "root", "");
				Statement st = c.createStatement()) {
			st.execute(new String(Files.readAllBytes(Paths.get("src/main/resources/qms.sql")), "UTF-8"));
		}
		Server server = new Server(0);
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/qms");
		webApp.setParentLoaderPriority(true);
		webApp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webApp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/qms";
		qms = client(IQMSService.class, "QMSService");
		auto = client(IQMSAutoService.class, "QMSAutoService");
		build = client(IBuildService.class, "BuildService");
	}

	private static <T> T client(Class<T> type, String name) {
		ClientProxyFactoryBean factory = new ClientProxyFactoryBean();
		factory.setServiceClass(type);
		factory.setAddress(base + "/services/" + name);
		factory.getServiceFactory().setDataBinding(new AegisDatabinding());
		return type.cast(factory.create());
	}

	@Before
	public void resetData() throws Exception {
		HibernateSessionFactory.closeSession();
		try (Connection c = connect(); Statement st = c.createStatement()) {
			for (String table : TABLES)
				st.execute("DELETE FROM " + table);
			st.execute("INSERT INTO ProductTeam VALUES ('PS', 'ann')");
			st.execute("INSERT INTO User VALUES ('free', '', NULL), ('bob', 'pw', 'PS'), ('carl', 'pw', 'PS')");
			st.execute("INSERT INTO Machine VALUES ('00-aa-01', 'bob', '10.0.0.5', 'Windows7', 'alpha', NULL, 'PS'),"
					+ " ('00-aa-02', 'carl', '10.0.0.6', 'WindowsXP', 'beta', NULL, 'PS')");
			st.execute("INSERT INTO Task VALUES (1, 'Open', 'open a file'), (2, 'Save', 'save a file')");
		}
		File home = new File(UserSetting.QMS_HOME);
		if (home.exists())
			Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
	}

	protected static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/qms", "root", "");
	}

	/** The rows of a query, a line each, its columns parted by |. */
	protected static String query(String select) throws Exception {
		try (Connection c = connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(select)) {
			StringBuilder sb = new StringBuilder();
			while (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? "\n" : "|");
			return sb.toString();
		}
	}

	/** The part of a user profile before its elseTeamMachines: the machines on the user's list. */
	protected static String listedMachines(String profile) {
		return profile.substring(0, profile.indexOf("<elseTeamMachines"));
	}

	/** Runs one statement whose ? are the given values. */
	protected static void sql(String statement, Object... values) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.execute();
		}
	}

	/**
	 * Two models of the automation lab, Windows and MacOS, with an image for each of their OS editions
	 * (Windows7 has two: Enterprise, id 3, then Ultimate, id 4), two software environments (the second
	 * with no location), and the machines alpha (Windows) and beta (MacOS) started startDays days ago.
	 */
	protected static void autoLab(int alphaStartDays, int betaStartDays) throws Exception {
		sql("INSERT INTO AutoMachineModel VALUES (1, 'Dell', 'Windows'), (2, 'MacPro', 'MacOS')");
		sql("INSERT INTO AutoMachineOs VALUES (1, 'WindowsXP', 'Pro'), (2, 'WindowsVista', 'Ultimate'),"
				+ " (3, 'Windows7', 'Enterprise'), (4, 'Windows7', 'Ultimate'), (5, 'Leopard', '10.5'), (6, 'SnowLeopard', '10.6')");
		sql("INSERT INTO AutoMachineImage VALUES (1, 1, 1, '//img/xp'), (2, 1, 2, '//img/vista'), (3, 1, 3, '//img/w7ent'),"
				+ " (4, 1, 4, '//img/w7ult'), (5, 2, 5, '//img/leo'), (6, 2, 6, '//img/snow')");
		sql("INSERT INTO AutoSwEnvironment VALUES (1, 'PS 12', '//builds/ps12'), (2, 'Clean', '')");
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		sql("INSERT INTO AutoMachine VALUES (1, '00-aa-01', 1, ?, 0), (2, '00-aa-02', 2, ?, 0)",
				new Timestamp(now - alphaStartDays * day - 3600 * 1000), new Timestamp(now - betaStartDays * day - 3600 * 1000));
	}
}
