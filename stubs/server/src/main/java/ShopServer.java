/*
 * Stands in for the shop's server, so that the app syncs and sends orders on this machine.
 * HTTP on 127.0.0.1:80: the DDNS lookup, the config JSON, the zipped databases, the home-page
 * files, USER.txt and the pictures (paths as the app requests them, see README). FTP on
 * 127.0.0.1:21 (Apache FtpServer) for the order upload. Every answer is built on request from
 * the text files in the data folder, plus <work>/extra/<db name>.sql and <work>/extra/config.json
 * when a test has written them.
 * Usage: java -cp ... ShopServer <data folder> <work folder> [loopback address, default 127.0.0.1]
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ShopServer implements HttpHandler {

	static final String ACCOUNT = "u1518";
	static final String FTP_USER = "u1518";
	static final String FTP_PASSWORD = "pw1518";
	static final String SYNC = "/" + ACCOUNT + "/sync/";
	// fixed entry time, so that the same data gives the same zip (the app keeps the zip's md5)
	static final long ZIP_TIME = 1483228800000L;

	static File data, work;
	static String host;

	public static void main(String[] args) {
		try {
			start(args);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1); // e.g. a port in use: end, or the other server would keep running
		}
	}

	static void start(String[] args) throws Exception {
		data = new File(args[0]);
		work = new File(args[1]);
		host = args.length > 2 ? args[2] : "127.0.0.1";
		File ftpHome = new File(work, "ftp");
		new File(ftpHome, ACCOUNT).mkdirs(); // the app sends MKD /u1518/pedido/, one level only

		FtpServerFactory ftp = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(host);
		listener.setPort(21);
		DataConnectionConfigurationFactory passive = new DataConnectionConfigurationFactory();
		passive.setPassiveAddress(host);
		listener.setDataConnectionConfiguration(passive.createDataConnectionConfiguration());
		ftp.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(FTP_USER);
		user.setPassword(FTP_PASSWORD);
		user.setHomeDirectory(ftpHome.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(user);
		ftp.setUserManager(users);
		ftp.createServer().start();

		HttpServer http = HttpServer.create(new InetSocketAddress(host, 80), 0);
		http.createContext("/", new ShopServer());
		http.setExecutor(Executors.newFixedThreadPool(8)); // the app sends several requests at once
		http.start();
		System.out.println("shop server: http " + host + ":80, ftp " + host + ":21, data " + data + ", work " + work);
	}

	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body = null;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.equals("/ddns/") || path.equals("/ddns")) {
				// only the shop's account is known; the licence probe (snxxxxxxxx) is always refused
				body = (ACCOUNT.equals(q.get("user")) ? FTP_USER + ":" + FTP_PASSWORD + "@" + host + "/" + ACCOUNT : "")
					.getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/config")) {
				File extra = new File(work, "extra/config.json");
				// its URLs name this server's own address, so that later syncs stay on it
				body = new String(read(extra.exists() ? extra : new File(data, "config.json")), StandardCharsets.UTF_8)
					.replace("//127.0.0.1/", "//" + host + "/").getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/2017/") && ACCOUNT.equals(q.get("useraut"))) {
				String file = q.get("file"), name = null;
				if ("index/db".equals(file)) {
					name = "dsorder2013";
				} else if ("index/home".equals(file)) {
					name = "home";
				} else if ("about/About".equals(file)) {
					name = "about";
				}
				if (name != null) {
					byte[] db = buildDb(name);
					// the product zip also carries the home page, which the app loads right after it
					body = name.equals("dsorder2013")
						? zip(new String[] { "dsorder2013.db3", "home.db3" }, new byte[][] { db, buildDb("home") })
						: zip(new String[] { name + ".db3" }, new byte[][] { db });
					// the app keeps the md5 of db.zip, but of the unzipped home.db3 / About.db3
					String md5 = md5(name.equals("dsorder2013") ? body : db);
					if (md5.equals(q.get("timestamp"))) {
						status = 304;
						body = null;
					}
				} else {
					status = 404;
				}
			} else if (path.equals(SYNC + "home/md5-product.php")) {
				body = md5(zipHome()).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals(SYNC + "home/ziphome.php") || path.equals(SYNC + "home/ziphome.zip")) {
				body = zipHome();
			} else if (path.equals(SYNC + "USER.txt")) {
				body = read(new File(data, "USER.txt"));
			} else if (path.startsWith(SYNC + "index/image/")) {
				body = picture("image", path.substring((SYNC + "index/image/").length()));
			} else if (path.startsWith(SYNC + "home/")) {
				body = picture("home", path.substring((SYNC + "home/").length()));
			} else if (path.startsWith(SYNC)) {
				body = picture("photo", path.substring(SYNC.length()));
			}
			if (status == 200 && body == null) {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = null;
		}
		System.out.println(status + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
		}
		return q;
	}

	// a .jpg of data/<dir>/, or null
	static byte[] picture(String dir, String name) throws IOException {
		if (!name.endsWith(".jpg") || name.contains("/") || name.contains("..")) {
			return null;
		}
		File f = new File(data, dir + "/" + name);
		return f.isFile() ? read(f) : null;
	}

	// data/<name>.sql, then <work>/extra/<name>.sql if present, run into a new SQLite file
	static byte[] buildDb(String name) throws Exception {
		File db = File.createTempFile(name, ".db3", work);
		db.delete();
		try {
			Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
			Statement st = c.createStatement();
			st.executeUpdate(new String(read(new File(data, name + ".sql")), StandardCharsets.UTF_8));
			File extra = new File(work, "extra/" + name + ".sql");
			if (extra.exists()) {
				st.executeUpdate(new String(read(extra), StandardCharsets.UTF_8));
			}
			st.close();
			c.close();
			return read(db);
		} finally {
			db.delete();
		}
	}

	static byte[] zipHome() throws IOException {
		return zip(new String[] { "CatalogPhoto.txt" }, new byte[][] { read(new File(data, "CatalogPhoto.txt")) });
	}

	static byte[] zip(String[] names, byte[][] contents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < names.length; i++) {
			ZipEntry e = new ZipEntry(names[i]);
			e.setTime(ZIP_TIME);
			zip.putNextEntry(e);
			zip.write(contents[i]);
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	static String md5(byte[] b) throws Exception {
		StringBuilder s = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	static byte[] read(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}
}
