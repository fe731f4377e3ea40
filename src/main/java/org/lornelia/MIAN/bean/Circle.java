/*
 * Holds one circle record as private fields, each read and written through a plain getter and
 * setter pair with no validation, so any value, null strings included, is stored as passed and
 * returned unchanged.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * Default Java serialization works here because every field is a primitive or a String; adding a
 * field of a non-serializable type would make writing an instance throw NotSerializableException.
 */
public class Circle implements Serializable {

    private String id;

    private String circleName;

    private int category;

    private long createUserId;

    private long createTime;

    private String image;

    private int status;

    private long circleNumber;

    public void setId(String id) {
         this.id = id;
     }
     public String getId() {
         return id;
     }

    public void setCircleName(String circleName) {
         this.circleName = circleName;
     }
     public String getCircleName() {
         return circleName;
     }

    public void setCategory(int category) {
         this.category = category;
     }
     public int getCategory() {
         return category;
     }

    public void setCreateUserId(long createUserId) {
         this.createUserId = createUserId;
     }
     public long getCreateUserId() {
         return createUserId;
     }

    public void setCreateTime(long createTime) {
         this.createTime = createTime;
     }
     public long getCreateTime() {
         return createTime;
     }

    public void setImage(String image) {
         this.image = image;
     }
     public String getImage() {
         return image;
     }

    public void setStatus(int status) {
         this.status = status;
     }
     public int getStatus() {
         return status;
     }

    public void setCircleNumber(long circleNumber) {
         this.circleNumber = circleNumber;
     }
     public long getCircleNumber() {
         return circleNumber;
     }

}
