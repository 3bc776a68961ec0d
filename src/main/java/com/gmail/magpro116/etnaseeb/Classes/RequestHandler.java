/*
 * Opens an HttpURLConnection to requestURL, writes the params as a UTF-8 urlencoded form body, and
 * reads the reply line by line. Any exception, or a status other than 200, yields an empty string
 * or the text read so far, so a caller can't tell a failed request from an empty reply.
 */
package com.gmail.magpro116.etnaseeb.Classes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a form POST and hands back the reply's text; called off the main thread.
 */
public class RequestHandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder reply = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // Each timeout is 15000 ms, so a server that doesn't answer ends the attempt after
            // about 15 seconds in each phase.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            // Closing the writer flushes the body before getResponseCode sends the request and
            // waits for the status.
            writer.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
                    reply.append(line);
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reply.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with & and spaces become +, so {name: "a b"} gives "name=a+b";
            // HashMap gives the pairs no fixed order.
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
