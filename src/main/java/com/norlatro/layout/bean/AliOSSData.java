/*
 * Plain holder for object-storage upload settings: endpoint, access key, secret key and bucket.
 * Each field has a getter and setter and no validation.
 */
package com.norlatro.layout.bean;

public class AliOSSData {

  private String endPoint; // oss节点
  private String accesKey; // 上传权限key
  private String serectKey; // 上传权限秘钥
  private String bucket; // Bucket

  /**
   * Getters return the value last set, or null before any setter call.
   */
  public String getAccesKey() {
    return accesKey;
  }

  public String getBucket() {
    return bucket;
  }

  public String getEndPoint() {
    return endPoint;
  }

  public String getSerectKey() {
    return serectKey;
  }

  public void setAccesKey(String accesKey) {
    this.accesKey = accesKey;
  }

  public void setBucket(String bucket) {
    this.bucket = bucket;
  }

  public void setEndPoint(String endPoint) {
    this.endPoint = endPoint;
  }

  public void setSerectKey(String serectKey) {
    this.serectKey = serectKey;
  }
}
