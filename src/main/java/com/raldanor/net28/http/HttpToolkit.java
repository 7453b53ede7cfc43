package com.raldanor.net28.http;

import com.raldanor.log.Logger;
import com.raldanor.net28.PuddingException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具：dataSwitch、doGet、doPost、doPostAll 沿用 lanritra 的 HttpToolkit，
 * 另加 doPostAllAndHeader（返回响应头和响应内容）
 */
public class HttpToolkit extends com.lanritra.basicprj.utils.http.HttpToolkit {

    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * post 请求操作，返回响应头和响应内容
     * @param address 接口请求地址
     * @param parameter 接口传递参数
     * @param para 请求头
     */
    public static Response doPostAllAndHeader(String address, List<NameValuePair> parameter, ArrayList<BasicHeader> para) throws PuddingException {
        Response result = null;
        for(int i=0;i<3;i++){
            try {
                result = doPostAllAndHeader(address,parameter,para,DEFAULT_TIMEOUT);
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

    private static Response doPostAllAndHeader(String address, List<NameValuePair> parameter, ArrayList<BasicHeader> para, int defaultTime) throws Exception {
        Logger.i("  post请求地址：   "+address);
        StringBuffer result = new StringBuffer();
        URL url = new URL(ServerSetting.replaceHost(address));
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<parameter.size();i++){
            if(i>0) {
                sb.append("&");
            }
            sb.append(parameter.get(i).getName()).append("=").append(URLEncoder.encode(parameter.get(i).getValue(),"UTF-8"));
        }
        byte[] b = sb.toString().getBytes("UTF-8");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(defaultTime);//连接主机超时
        connection.setReadTimeout(defaultTime);//从主机读取数据超时
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length", String.valueOf(b.length));
        for(BasicHeader p : para){
            connection.setRequestProperty(p.getName(), p.getValue());
        }
        OutputStream outStream = connection.getOutputStream();
        outStream.write(b);
        outStream.flush();
        outStream.close();
        if (200 == connection.getResponseCode()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null){
                result.append(line);
            }
        }
        Map<String, List<String>> headers = connection.getHeaderFields();
        connection.disconnect();
        String resultStr = result.toString();
        Logger.i("  post请求返回：   "+resultStr);
        return new Response(headers, resultStr);
    }
}
