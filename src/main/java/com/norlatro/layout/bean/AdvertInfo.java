/*
 * Serializable holder for one carousel advert entry: a name, a link and an image, each a plain
 * String with a getter and setter. Being Serializable, it can be stored in a Bundle or an Intent
 * extra. toString prints all three fields quoted, and a missing value appears as null.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 广告轮播实体
 */
public class AdvertInfo implements Serializable {

  private String carouselName;
  private String carouselLink;
  private String carouselImage;

  public String getCarouselName() {
    return carouselName;
  }

  public String getCarouselLink() {
    return carouselLink;
  }

  public String getCarouselImage() {
    return carouselImage;
  }

  public void setCarouselImage(String carouselImage) {
    this.carouselImage = carouselImage;
  }

  public void setCarouselLink(String carouselLink) {
    this.carouselLink = carouselLink;
  }

  public void setCarouselName(String carouselName) {
    this.carouselName = carouselName;
  }

  @Override
  public String toString() {
    return "AdvertInfo{" +
        "carouselName='" + carouselName + '\'' +
        ", carouselLink='" + carouselLink + '\'' +
        ", carouselImage='" + carouselImage + '\'' +
        '}';
  }
}
