package testsupport;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import ListItem.itemSettingsList;
import utility.DBHelper;
import utility.Settings;
import utility.WebService;

/**
 * The stand-in company server (stubs/server/server.py) for tests: started once per JVM on a free
 * port and reused by every test class. Its port and process id are kept in system properties,
 * because Robolectric loads this class again in each sandbox.
 */
public final class StubServer {
    private static final String PORT = "stubServer.port";
    private static final String PID = "stubServer.pid";

    private StubServer() {
    }

    /** Starts the server when it isn't running yet; returns its port. */
    public static synchronized int start() {
        String port = System.getProperty(PORT);
        if (port != null && answers(Integer.parseInt(port)))
            return Integer.parseInt(port);
        try {
            int free = port != null ? Integer.parseInt(port) : 0;
            if (free == 0)
                try (ServerSocket socket = new ServerSocket(0)) {
                    free = socket.getLocalPort();
                }
            ProcessBuilder builder = new ProcessBuilder("python3", script().getPath(), "" + free)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT);
            // the server ends by itself when this JVM is killed without running its shutdown hooks
            builder.environment().put("STUB_SERVER_WATCH_PARENT", "1");
            final Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 100 && !answers(free); i++) {
                if (!process.isAlive())
                    throw new IllegalStateException("stub server ended: exit " + process.exitValue());
                Thread.sleep(100);
            }
            if (!answers(free))
                throw new IllegalStateException("stub server does not answer on port " + free);
            System.setProperty(PORT, "" + free);
            System.setProperty(PID, "" + process.pid());
            return free;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    /** Starts the server if needed and points Settings "IP" (what WebService reads) at it. */
    public static String use(Context context) {
        String ip = "127.0.0.1:" + start();
        new Settings(context).saveData("IP", ip);
        return ip;
    }

    /**
     * Restarts the server on the same port with the seed data loaded afresh, for test classes
     * that change server data other classes read (e.g. in their @AfterClass).
     */
    public static synchronized void reset() {
        String pid = System.getProperty(PID);
        if (pid != null)
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                p.destroy();
                p.onExit().join();
            });
        System.clearProperty(PID);
        start();
    }

    /**
     * Signs customer code in to period dbName the way LoginActivity's LoginTask does (ZOLogin,
     * then DBHelper.insertSettings with the login columns), after pointing "IP" at the server
     * and creating the tables. Returns the DBHelper; Constant.settings holds the new row.
     */
    public static DBHelper signIn(Context context, String dbName, boolean online, String code, String password)
            throws Exception {
        use(context);
        DBHelper db = new DBHelper(context);
        db.createDataBase();
        String[][] result = new WebService(context).Login(dbName, code, password);
        if (result == null || result[0][0].equals("0") || result[0][0].equals("-6"))
            throw new IllegalStateException("login refused: " + (result == null ? null : result[0][0]));
        itemSettingsList settings = new itemSettingsList();
        settings.setcustomerId(Long.parseLong(code));
        settings.setip(use(context));
        settings.setdbName(dbName);
        settings.setcustomerName(result[0][1]);
        settings.setShowPrice(Integer.parseInt(result[0][2]));
        settings.setShowStock(Integer.parseInt(result[0][3]));
        settings.setForceUpdate(Integer.parseInt(result[0][4]));
        settings.setUpdateTime(Integer.parseInt(result[0][5]));
        settings.setIsMiladi(Integer.parseInt(result[0][6]));
        settings.setDecimalDigit(Integer.parseInt(result[0][7]));
        settings.setSellPolicy(Integer.parseInt(result[0][8]));
        settings.setCurrencyType(result[0][9]);
        settings.setIsDecimal(Integer.parseInt(result[0][10]));
        settings.setVisitorId(Integer.parseInt(result[0][12]));
        settings.setColor(Integer.parseInt(result[0][13]));
        settings.setOnline(online);
        settings.setPassword(result[0][14]);
        db.insertSettings(settings);
        return db;
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** stubs/server/server.py of the project, looked up from the working directory upwards */
    private static File script() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File server = new File(dir, "stubs/server/server.py");
            if (server.isFile())
                return server;
        }
        throw new IllegalStateException("stubs/server/server.py not found");
    }
}
