package com.dorvivan.rentcustomer.http.values;

import android.os.Environment;

import java.io.File;

/**
 * Server address, keys and colours shared by the whole app. The host and ports come from the
 * system properties rent.host, rent.http.port and rent.cim.port.
 */
public class StaticValues {

    /**
     * Server host, used for HTTP and for the CIM push socket.
     */
    public static final String ip = System.getProperty("rent.host", "127.0.0.1");

    /**
     * HTTP port of the server.
     */
    public static final int HTTP_PORT = Integer.getInteger("rent.http.port", 18080);

    /**
     * CIM push socket port.
     */
    public static final int PORT = Integer.getInteger("rent.cim.port", 18081);

    /**
     * Prefix of every HttpConnectUrl field.
     */
    public static final String BASE_URL = "http://" + ip + ":" + HTTP_PORT + "/app/";

    /**
     * Prefix for a file id; the server serves the file by id.
     */
    public static final String image_url = BASE_URL + "file?fileId=";

    public static final String WECHAT_APPID = "wx_app_id";
    public static final String WECHAT_SECRET = "wx_app_secret";

    /**
     * Local folder for downloads and camera files. Its parent must exist (FileCallBack uses mkdir).
     */
    public static String sdPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "rentcustomer";

    /**
     * SharedPreferences key of the JPush registration id.
     */
    public static final String RegistrationID = "RegistrationID";

    /**
     * Theme colour; replaced at start-up by the server's theme_color (#RRGGBB).
     */
    public static String themColor = "#3D7EFF";

    public static String bgGrey = "#F5F5F5";

    /**
     * Unselected tab text colour.
     */
    public static String tabBar_del = "#999999";

    /**
     * Unselected top title colour.
     */
    public static String top_title_del = "#666666";
}
