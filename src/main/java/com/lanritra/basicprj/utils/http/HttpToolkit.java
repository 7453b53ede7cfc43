/*
 * Sends blocking HTTP GET and form-encoded POST requests through HttpURLConnection and parses JSON
 * replies with Gson. Each request kind has a retrying wrapper and a worker that takes an explicit
 * timeout. The wrapper makes up to three attempts with the default timeout and treats any
 * exception as a failed attempt. It throws PuddingException only when no attempt returned a
 * string. Workers return the joined body of a 200 reply, or an empty string for any other status.
 * The dataSwitch overloads turn such strings into objects, falling back to the raw string when
 * parsing fails.
 */
package com.lanritra.basicprj.utils.http;

import com.lanritra.basicprj.utils.LogUtil;
import com.google.gson.Gson;
import com.raldanor.net28.PuddingException;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.NameValuePair;
import com.raldanor.net28.http.ServerSetting;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpToolkit {

    /**
     * Milliseconds, used by the retrying wrappers as both the connect timeout and the read timeout
     * of every attempt.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * 数据转换，字符串转换成对象
     * 如果转换失败则返回字符串
     * @param response
     */
    public static <T> T dataSwitch(String response, Class<?> clazz) {
        // Starts as the raw string so the same variable can hold either the parsed object or the
        // fallback.
        Object obj = response;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(response, clazz);
        }catch (Exception e){
            e.printStackTrace();
            // On a parse failure the caller gets the original String cast to T, so a caller asking
            // for another type must be ready for a String here.
            return (T) response;
        }
        return (T) obj;
    }
    /**
     * 数据转换，字符串转换成对象
     * 如果转换失败则返回字符串
     * @param response
     */
    public static <T> T dataSwitch(String response, Type type) {
        Object obj = response;
        try {
            Gson gson = new Gson();
            // Unlike the Class overload, a Type can carry generic arguments, such as a list of
            // some element type.
            obj = gson.fromJson(response,type);
        }catch (Exception e){
            e.printStackTrace();
            return (T) response;
        }
        return (T) obj;
    }
    /**
     * get 请求操作
     * @param address 接口请求地址
     */
    public static String doGet(String address) throws PuddingException{
        String result = null;
        // At most three attempts; the break leaves the loop on the first attempt that returns
        // without throwing.
        for(int i=0;i<3;i++){
            try {
                // An empty string from a non-200 reply is not null, so it ends the loop and no
                // retry happens for bad status codes.
                result = doGet(address,DEFAULT_TIMEOUT);
                break;
            } catch (Exception e) {
                continue;
            }
        }
        // Null here means every attempt threw; the thrown message is fixed and does not carry the
        // last exception.
        if(result == null){
            throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return result;
    }

    /**
     * get 请求操作
     * @param address       接口请求地址
     * @param defaultTime   默认超时时间   毫秒 ms
     * @throws Exception
     */
    public static String doGet(String address, int defaultTime) throws Exception {
        try {
            // A logging failure is printed and swallowed so it cannot abort the request.
            LogUtil.i("Get请求地址：   "+address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuffer result = new StringBuffer();
        // The address is passed through ServerSetting.replaceHost before the URL is built.
        URL url = new URL(ServerSetting.replaceHost(address));
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setUseCaches(false);
        connection.setConnectTimeout(defaultTime);//连接主机超时
        connection.setReadTimeout(defaultTime);//从主机读取数据超时
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        // getResponseCode sends the request and waits for the reply; any status other than 200
        // leaves result empty.
        if (200 == connection.getResponseCode()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            // readLine drops line terminators, so a multi-line body comes back as one line with no
            // separators.
            while ((line = reader.readLine()) != null){
                result.append(line);
            }
        }
        connection.disconnect();
        String resultStr = result.toString();
        LogUtil.i("  post请求返回：   "+resultStr);
        return resultStr;
    }
    /**
     * post 请求操作
     * @param address 接口请求地址
     * @param parameter 接口传递参数
     */
    public static String doPost(String address, List<NameValuePair> parameter) throws PuddingException {
        String result = null;
        for(int i=0;i<3;i++){
            try {
                result = doPost(address,parameter,DEFAULT_TIMEOUT);
                break;
            } catch (Exception e) {
                continue;
            }
        }
        if(result == null){
            throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return result;
    }

    /**
     * post 请求操作
     * @param address       接口请求地址
     * @param parameter     接口传递参数
     * @param defaultTime   默认超时时间   毫秒 ms
     * @throws Exception
     */
    public static String doPost(String address, List<NameValuePair> parameter,int defaultTime) throws Exception {
        // A null list is replaced by an empty one, so both encoding loops below run zero times and
        // the body is empty.
        if(parameter == null) parameter = new ArrayList<NameValuePair>();
        //检查参数
        if(parameter != null){
            // 拼接后的地址仅用于日志输出
            String fullAddress;
            // The query-style string is built only for the log line. For [a="x y", b="1"] it
            // becomes "address?a=x+y&b=1".
            try {
                fullAddress = address+"";
                for(int i=0;i<parameter.size();i++){
                    if(i==0) {
                        fullAddress = fullAddress + "?" + parameter.get(i).getName() + "="+ URLEncoder.encode(parameter.get(i).getValue(),"UTF-8");
                    }
                    else{
                        fullAddress = fullAddress + "&" + parameter.get(i).getName() + "="+ URLEncoder.encode(parameter.get(i).getValue(),"UTF-8");
                    }
                }
            } catch(UnsupportedEncodingException e1){
                e1.printStackTrace();
                // Each handler prints the original exception and throws a new one of the same kind
                // with a fixed message, so the cause is not chained.
                throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
            } catch(IllegalStateException e2){
                e2.printStackTrace();
                throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
            } catch(Exception e3){
                e3.printStackTrace();
                throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
            }
            try {
                LogUtil.i("  post请求拼接地址：   "+fullAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                LogUtil.i("  post请求拼接地址：   "+address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            StringBuffer result = new StringBuffer();
            URL url = new URL(ServerSetting.replaceHost(address));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            StringBuffer sb = new StringBuffer();
            // Builds the form body with the same encoding as the log string. For [a="x y", b="1"]
            // it is "a=x+y&b=1".
            for(int i=0;i<parameter.size();i++){
                if(i==0) {
                    sb.append(parameter.get(i).getName()).append("=").append(URLEncoder.encode(parameter.get(i).getValue(),"UTF-8"));
                }
                else{
                    sb.append("&").append(parameter.get(i).getName()).append("=").append(URLEncoder.encode(parameter.get(i).getValue(),"UTF-8"));
                }
            }
            // URLEncoder output is ASCII, so the byte count matches the character count, 9 for
            // "a=x+y&b=1".
            byte[] b = sb.toString().getBytes();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(defaultTime);//连接主机超时
            connection.setReadTimeout(defaultTime);//从主机读取数据超时
            // All request properties must be set before getOutputStream, which connects the
            // request.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // With an empty list no Content-Length is set explicitly and zero body bytes are
            // written.
            if(parameter!=null && parameter.size()>0){
                connection.setRequestProperty("Content-Length", String.valueOf(b.length));
            }
            // Writing the body must come before getResponseCode.
            OutputStream outStream = connection.getOutputStream();
            outStream.write(b);
            outStream.flush();
            outStream.close();
            if (200 == connection.getResponseCode()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null){
                    result.append(line);
                }
            }
            // The connection is released whether or not the status was 200.
            connection.disconnect();
            String resultStr = result.toString();
            LogUtil.i("  post请求返回：   "+resultStr);
            return resultStr;
        } catch(UnsupportedEncodingException e1){
            e1.printStackTrace();
            throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
        } catch(IllegalStateException e2){
            e2.printStackTrace();
            throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
        } catch(Exception e3){
            e3.printStackTrace();
            throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
        }
    }


    /**
     * post 请求操作
     * @param address 接口请求地址
     * @param parameter 接口传递参数
     */
    public static String doPostAll(String address, List<NameValuePair> parameter, ArrayList<BasicHeader> para) throws PuddingException {
        // Same three-attempt rule as doPost, but extra headers are passed through to every
        // attempt.
        String result = null;
        for(int i=0;i<3;i++){
            try {
                result = doPostAll(address,parameter,para,DEFAULT_TIMEOUT);
                break;
            } catch (Exception e) {
                continue;
            }
        }
        if(result == null){
            throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return result;
    }

    /**
     * post 请求操作
     * @param address       接口请求地址
     * @param parameter     接口传递参数
     * @param defaultTime   默认超时时间   毫秒 ms
     * @throws Exception
     */
    public static String doPostAll(String address, List<NameValuePair> parameter,ArrayList<BasicHeader> para,int defaultTime) throws Exception {
        //检查参数
        if(parameter != null){
            // 拼接后的地址仅用于日志输出
            String fullAddress;
            try {
                // Used only for the log line, built the same way as in doPost.
                fullAddress = address+"";
                for(int i=0;i<parameter.size();i++){
                    if(i==0) {
                        fullAddress = fullAddress + "?" + parameter.get(i).getName() + "="+ URLEncoder.encode(parameter.get(i).getValue(),"UTF-8");
                    }
                    else{
                        fullAddress = fullAddress + "&" + parameter.get(i).getName() + "="+ URLEncoder.encode(parameter.get(i).getValue(),"UTF-8");
                    }
                }
            } catch(UnsupportedEncodingException e1){
                e1.printStackTrace();
                throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
            } catch(IllegalStateException e2){
                e2.printStackTrace();
                throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
            } catch(Exception e3){
                e3.printStackTrace();
                throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
            }
            try {
                LogUtil.i("  post请求拼接地址：   "+fullAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                LogUtil.i("  post请求拼接地址：   "+address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            StringBuffer result = new StringBuffer();
            URL url = new URL(ServerSetting.replaceHost(address));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            StringBuffer sb = new StringBuffer();
            // Encodes parameters as name=value pairs joined by "&", with each value URL-encoded in
            // UTF-8.
            for(int i=0;i<parameter.size();i++){
                if(i==0) {
                    sb.append(parameter.get(i).getName()).append("=").append(URLEncoder.encode(parameter.get(i).getValue(),"UTF-8"));
                }
                else{
                    sb.append("&").append(parameter.get(i).getName()).append("=").append(URLEncoder.encode(parameter.get(i).getValue(),"UTF-8"));
                }
            }
            byte[] b = sb.toString().getBytes();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(defaultTime);//连接主机超时
            connection.setReadTimeout(defaultTime);//从主机读取数据超时
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // Content-Length is the byte count of the encoded body, set only when there is at
            // least one parameter.
            if(parameter!=null && parameter.size()>0){
                connection.setRequestProperty("Content-Length", String.valueOf(b.length));
            }
            // Caller headers are applied after the defaults, so a header with the same name, such
            // as Content-Type, replaces the default value. para must be non-null for this loop.
            for(BasicHeader p : para){
                connection.setRequestProperty(p.getName(), p.getValue());
            }
            // Headers must be in place before this call, because getOutputStream connects the
            // request.
            OutputStream outStream = connection.getOutputStream();
            outStream.write(b);
            outStream.flush();
            outStream.close();
            // As in the other workers, only a 200 reply is read; otherwise an empty string is
            // returned and the wrapper does not retry.
            if (200 == connection.getResponseCode()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null){
                    result.append(line);
                }
            }
            connection.disconnect();
            String resultStr = result.toString();
            LogUtil.i("  post请求返回：   "+resultStr);
            return resultStr;
        } catch(UnsupportedEncodingException e1){
            e1.printStackTrace();
            throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
        } catch(IllegalStateException e2){
            e2.printStackTrace();
            throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
        } catch(Exception e3){
            e3.printStackTrace();
            throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
        }
    }
}
