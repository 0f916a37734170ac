/*
 * Sends HTTP POST requests and returns the response body as a string, or as a JSONObject by
 * passing that string through XtomJsonUtil.toJsonObject. sendPOSTForString sends URL-encoded form
 * data, while sendPOSTWithFilesForString builds a multipart body by calling writeParams, then
 * writeFiles, then writing a closing delimiter. Both senders attach the cookie held in the static
 * sessionID and replace it with the name=value part of any set-cookie response header, so every
 * call shares one session until clearSession resets it. The response stream is read only for
 * status 200, and any exception disconnects the connection and is rethrown as HttpException.
 */
package xtom.frame.net;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.XtomConfig;
import xtom.frame.exception.DataParseException;
import xtom.frame.exception.HttpException;
import xtom.frame.util.XtomFileTypeUtil;
import xtom.frame.util.XtomJsonUtil;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomStreamUtil;

/**
 * 网路请求的工具类
 */
public class XtomHttpUtil {
    /** 用来标记是不是这一串请求 */
    public static String sessionID = null;

    /**
     * Log tag passed to every XtomLogger call in this class.
     */
    private static final String TAG = "XtomHttpUtil";
    /**
     * The part delimiter is TWOHYPHENS + BOUNDARY, and the closing delimiter adds TWOHYPHENS
     * again; END is the CRLF line ending between header lines and parts.
     */
    private static final String TWOHYPHENS = "--";
    /**
     * Must equal the boundary declared in the multipart Content-Type header, or the server cannot
     * split the body into parts.
     */
    private static final String BOUNDARY = "yztdhr";
    private static final String END = "\r\n";

    /**
     * 网络请求，如果response为jsonObject格式，则调用此方法，返回jsonObject对象
     * 
     * @param path
     *            请求路径
     * @param files
     *            与请求同提交的文件
     * @param params
     *            请求的参数
     * @param charset
     *            所使用的编码
     * @return jsonObject类型
     * @throws DataParseException
     *             解析异常
     * @throws HttpException
     *             网络异常
     */
    public static JSONObject sendPOSTWithFilesForJSONObject(String path, HashMap<String, String> files, HashMap<String, String> params, String charset) throws DataParseException,
            HttpException {
        // Any HttpException from the send propagates unchanged, so a DataParseException can only
        // come from the parse step.
        return XtomJsonUtil.toJsonObject(sendPOSTWithFilesForString(path, files, params, charset));

    }

    /**
     * 网络请求，返回带有文件提交的请求信息
     * 
     * @param path
     *            请求路径
     * @param files
     *            与请求同提交的文件
     * @param params
     *            请求的参数
     * @param charset
     *            所使用的编码
     * @return 响应的字符串
     * @throws HttpException
     *             网络异常
     */
    public static String sendPOSTWithFilesForString(String path, HashMap<String, String> files, HashMap<String, String> params, String charset) throws HttpException {
        // Declared outside the try so that the catch block can disconnect a connection that was
        // already opened.
        HttpURLConnection httpUrlConnection = null;
        try {
            URL url = new URL(path);
            XtomLogger.d(TAG, "The HttpUrl is \n" + path);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // XtomConfig.TIMEOUT is used for both the connect timeout and the read timeout, in
            // milliseconds as HttpURLConnection expects.
            httpUrlConnection.setConnectTimeout(XtomConfig.TIMEOUT);
            httpUrlConnection.setReadTimeout(XtomConfig.TIMEOUT);
            // Output must be enabled before getOutputStream is called below, or writing the body
            // fails.
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod("POST");

            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Charset", charset);
            // Resends the cookie captured from the previous response, which keeps consecutive
            // requests in one server session.
            if (sessionID != null) {
                httpUrlConnection.setRequestProperty("Cookie", sessionID);
            }

            // Opening the output stream connects, so every setRequestProperty call has to come
            // before this line.
            DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());// 发送表单字段数据
            // Form fields go first, then file parts; a null or empty params map writes nothing
            // here.
            writeParams(dos, params, charset);// 写入参数列表
            writeFiles(dos, files);// 写入文件列表
            // One closing delimiter after the last part ends the body.
            dos.writeBytes(TWOHYPHENS + BOUNDARY + TWOHYPHENS + END);

            // 发送给服务器
            dos.flush();
            // Closing the body stream before reading headers lets getHeaderField send the request
            // and wait for the response.
            dos.close();

            // Only the text before the first ';' is kept, e.g. "sid=abc; Path=/" becomes
            // "sid=abc"; a header without ';' is stored whole.
            String cookieVal = httpUrlConnection.getHeaderField("set-cookie");
            if (cookieVal != null) {
                int end = cookieVal.indexOf(";");
                sessionID = end >= 0 ? cookieVal.substring(0, end) : cookieVal;
            }

            // For any status other than 200 this is null, and the null is handed on to
            // inputStreamToString.
            InputStream input = getResponseStream(httpUrlConnection);
            String backData = XtomStreamUtil.inputStreamToString(input);
            XtomLogger.d(TAG, "The back data is \n" + backData);
            // 置空资源
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            return backData;
        } catch (Exception e) {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            throw new HttpException(e);
        }
    }

    /**
     * 写文件
     * 
     * @param dos
     *            输出流
     * @param files
     *            文件
     * @throws IOException
     *             读写异常
     */
    private static void writeFiles(DataOutputStream dos, HashMap<String, String> files) throws IOException {
        // Each key is the form field name, and each value is a local file path, used both as the
        // filename in the part header and as the file to read.
        for (Iterator<Map.Entry<String, String>> iterator = files.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = iterator.next();
            StringBuffer sb = new StringBuffer();
            sb.append(TWOHYPHENS).append(BOUNDARY).append(END);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\";filename=" + "\"" + entry.getValue() + "\"" + END);

            XtomLogger.d(TAG, "The file path is \n" + entry.getValue());
            // The part's Content-type comes from the file path, not from the file contents.
            String fileType = XtomFileTypeUtil.getFileTypeByPath(entry.getValue());
            XtomLogger.d(TAG, "The file type is " + fileType);
            sb.append("Content-type: " + fileType + END);

            // A blank line ends the part headers; the file bytes follow directly after it.
            sb.append(END);

            dos.writeBytes(sb.toString());
            // Copies in 10 KB chunks instead of loading the whole file, e.g. a 25,000-byte file
            // takes reads of 10240, 10240 and 4520 bytes.
            byte[] fileBytes = new byte[1024 * 10];

            FileInputStream fis = null;
            try {
                File file = new File(entry.getValue());
                fis = new FileInputStream(file);

                int length = -1;

                while ((length = fis.read(fileBytes)) != -1) {
                    dos.write(fileBytes, 0, length);
                }
                // A CRLF after the content is required before the next delimiter or the closing
                // one.
                dos.writeBytes(END);

            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }

    /**
     * 把普通的参数写入到输出流
     * 
     * @param dos
     *            输出流
     * @throws IOException
     */
    private static void writeParams(DataOutputStream dos, HashMap<String, String> params, String charset) throws IOException {
        // This early return also keeps the deleteCharAt below from running on an empty builder.
        if (params == null || params.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = iterator.next();
            // This builder only feeds the debug log and is never sent.
            sb.append(entry.getKey()).append("=");
            sb.append(entry.getValue());
            sb.append("&");
            // Null values still show up in the log as "key=null", but no part is written for them.
            if (entry.getValue() != null) {
                dos.writeBytes(TWOHYPHENS + BOUNDARY + END);
                dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + END);
                dos.writeBytes(END);
                // Value bytes are encoded with the given charset, whereas the header lines above
                // go through writeBytes, which writes one byte per char.
                dos.write(entry.getValue().getBytes(charset));
                dos.writeBytes(END);
            }
        }
        // Drops the trailing '&' left by the last pair, e.g. "a=1&b=2&" becomes "a=1&b=2".
        sb.deleteCharAt(sb.length() - 1);
        XtomLogger.d(TAG, "The send data is \n" + sb.toString());
    }

    /**
     * 网络请求，如果response为jsonObject格式，则调用此方法，返回jsonObject对象
     * 
     * @param path
     *            访问的路径
     * @param params
     *            要传递的参数
     * @param charset
     *            编码格式
     * @return jsonObject类型
     * @throws DataParseException
     *             解析数据异常
     * @throws HttpException
     *             网络访问异常
     */
    public static JSONObject sendPOSTForJSONObject(String path, HashMap<String, String> params, String charset) throws DataParseException, HttpException {
        // Same split as the multipart variant: the network step yields the string, and
        // toJsonObject turns it into the JSON object.
        return XtomJsonUtil.toJsonObject(sendPOSTForString(path, params, charset));
    }

    /**
     * 网络请求
     * 
     * @param path
     *            访问的路径
     * @param params
     *            要传递的参数
     * @param charset
     *            编码格式
     * @return 返回要处理的String对象
     * @throws HttpException
     *             网络访问异常
     */
    public static String sendPOSTForString(String path, HashMap<String, String> params, String charset) throws HttpException {
        // 拼接要发送的参数
        StringBuilder sb = new StringBuilder();
        XtomLogger.d(TAG, "The HttpUrl is \n" + path);
        // Pairs are joined as key=value with '&'; each value is URL-encoded in the given charset,
        // and a null value goes as the text "null".
        if (params != null && !params.isEmpty()) {
            for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = iterator.next();
                sb.append(entry.getKey()).append("=");
                try {
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset name fails here, before any connection is opened.
                    throw new HttpException(e);
                }
                sb.append("&");
            }
            // Removes the '&' appended after the last pair.
            sb.deleteCharAt(sb.length() - 1);
            XtomLogger.d(TAG, "The send data is \n" + sb.toString());
        }
        HttpURLConnection httpUrlConnection = null;
        try {
            // 将要发送的数据转换成byte[]
            final byte[] data = sb.toString().getBytes(charset);
            URL url = new URL(path);
            // 得到http连接并设置参数
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(XtomConfig.TIMEOUT);
            httpUrlConnection.setReadTimeout(XtomConfig.TIMEOUT);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Charset", charset);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            if (sessionID != null) {
                httpUrlConnection.setRequestProperty("Cookie", sessionID);
            }
            // 发送数据
            DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
            dos.write(data);
            dos.flush();
            dos.close();

            // Same cookie capture as in the multipart sender: it replaces sessionID only when the
            // header is present.
            String cookieVal = httpUrlConnection.getHeaderField("set-cookie");

            if (cookieVal != null) {
                int end = cookieVal.indexOf(";");
                sessionID = end >= 0 ? cookieVal.substring(0, end) : cookieVal;
            }
            InputStream input = null;
            // 得到返回码以及返回值
            int responseCode = httpUrlConnection.getResponseCode();
            XtomLogger.d(TAG, "The responsecode is " + responseCode);
            // A non-200 status leaves input null, and that null goes to inputStreamToString.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = httpUrlConnection.getInputStream();
            }
            String backData = XtomStreamUtil.inputStreamToString(input);
            XtomLogger.d(TAG, "The back data is \n" + backData);
            // 置空资源
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            return backData;
        } catch (Exception e) {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            throw new HttpException(e);
        }
    }

    /**
     * 根据返回码获取响应的输入流
     * 
     * @param urlConnection
     * @return 返回码为200时返回输入流，否则返回null
     * @throws IOException
     */
    private static InputStream getResponseStream(HttpURLConnection urlConnection) throws IOException {
        InputStream input = null;
        // getResponseCode waits for the response if it has not arrived yet and may throw
        // IOException, which the caller wraps in HttpException.
        int responseCode = urlConnection.getResponseCode();
        XtomLogger.d(TAG, "The responsecode is " + responseCode);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            input = urlConnection.getInputStream();
        }
        return input;

    }

    /**
     * 清除会话标识
     */
    public static void clearSession() {
        // After this call, requests send no Cookie header until a later response sets one again.
        sessionID = null;
    }
}
