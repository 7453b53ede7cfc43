/*
 * ArrayList whose checkAndAdd skips name-value pairs with a null or blank name or value, so
 * optional request fields are left out instead of being sent empty.
 */
package com.lanritra.basicprj.utils.http;

import com.raldanor.net28.http.BasicNameValuePair;

import java.util.ArrayList;

public class RequestArrayList<E> extends ArrayList<E> {

    @Override
    public boolean add(E e) {
        return super.add(e);
    }

    /**
     * Elements that are not BasicNameValuePair are added without any check.
     */
    public void checkAndAdd(E e){
        if( e instanceof BasicNameValuePair){
            BasicNameValuePair pair = (BasicNameValuePair) e;
            if(!strIsNull(pair.getName()) && !strIsNull(pair.getValue())){
                add(e);
            }
        }else{
            add(e);
        }
    }

    public boolean strIsNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
