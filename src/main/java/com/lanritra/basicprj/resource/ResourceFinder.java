/*
 * Resolves Android resources by name or by id through one ProxyContextImpl held in a static field.
 * getInstance must run first because it creates that holder. Every lookup then goes to the
 * holder's Resources, and the by-name methods first turn a name into an id with getIdentifier in
 * the holder's package. loadAnimation builds Animation objects from an anim XML itself by walking
 * the parser in parseAnimation.
 */
package com.lanritra.basicprj.resource;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.raldanor.resloader.ProxyContextImpl;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceFinder {

    private static ResourceFinder instance = null;
    /**
     * The constructor also writes this static field, so all instances share one holder. The latest
     * rebuild in getInstance therefore sets the context for every instance.
     */
    public static ProxyContextImpl contextHolder;

    protected ResourceFinder(ProxyContextImpl contextHolder){
        this.contextHolder=contextHolder;
    }

    /**
     * Rebuilds when there is no instance or holder, or when the context does not equal the
     * holder's base context, and otherwise returns the cached finder. Any exception during the
     * check or the build is printed, and the previous instance, possibly null, is returned.
     */
    public static ResourceFinder getInstance(Context context) {
        try {
            if (instance == null || contextHolder == null
                    || !context.equals(contextHolder.getBaseContext())) {
                synchronized (ResourceFinder.class) {
                    ProxyContextImpl contextHolder = new ProxyContextImpl(context, true);
                    instance = new ResourceFinder(contextHolder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public Drawable getDrawable2(int id){
        return contextHolder.getResources().getDrawable(id);
    }

    public String getString2(int id){
        return contextHolder.getResources().getString(id);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so this method and
     * the other get...Id methods yield 0 for an unknown name.
     */
    public int getColorId(String name){
        return  contextHolder.getResources().getIdentifier(name, "color",
                contextHolder.getPackageName());
    }

    /**
     * An unknown name resolves to 0, and Resources then throws Resources.NotFoundException. The
     * other by-name loaders behave the same way.
     */
    public float getDimension2(String name){
        return contextHolder.getResources().getDimension(getDimenId(name));
    }

    public int getDimenId(String name){
        return contextHolder.getResources().getIdentifier(name, "dimen",
                contextHolder.getPackageName());
    }

    public Drawable getDrawableByName(String name){
        return contextHolder.getResources().getDrawable(getDrawableId(name));
    }

    public int getDrawableId(String name){
        return contextHolder.getResources().getIdentifier(name, "drawable",
                contextHolder.getPackageName());
    }

    public int getLayoutId(String name){
        return contextHolder.getResources().getIdentifier(name, "layout",
                contextHolder.getPackageName());
    }

    /**
     * Cloning the inflater onto the holder makes the inflated views use the holder's resources.
     * With a null root, the top view's layout attributes produce no layout params.
     */
    public View inflateLayout(String name){
        LayoutInflater inflater = ((LayoutInflater) contextHolder
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(contextHolder);
        XmlResourceParser parser = contextHolder.getResources()
                .getLayout(getLayoutId(name));
        return inflater.inflate(parser, null);
    }

    /**
     * Inflates a fresh tree on every call, with nothing cached.
     */
    public View findLayout(String name){
        return inflateLayout(name);
    }

    public int getRawId(String name){
        return contextHolder.getResources().getIdentifier(name, "raw",
                contextHolder.getPackageName());
    }

    public String getStringByName(String name){
        return contextHolder.getResources().getString(getStringId(name));
    }


    public int getStringId(String name){
        return contextHolder.getResources().getIdentifier(name, "string",
                contextHolder.getPackageName());
    }

    public int getViewId(String name){
        return contextHolder.getResources().getIdentifier(name, "id",
                contextHolder.getPackageName());
    }

    public InputStream openRawResource2(String name){
        return contextHolder.getResources().openRawResource(getRawId(name));
    }

    public XmlPullParser getAnimation2(String name){
        return contextHolder.getResources().getAnimation(getAnimId(name));
    }

    public int getColorByName(String name){
        return contextHolder.getResources().getColor(getColorId(name));
    }

    /**
     * Searches only inside the given view and returns null when no descendant carries the id.
     */
    public View findView(View view,String name){
        return view.findViewById(getViewId(name));
    }

    public int getAnimId(String name){
        return contextHolder.getResources().getIdentifier(name, "anim",
                contextHolder.getPackageName());
    }
    public int getColor2(int id){
        return contextHolder.getResources().getColor(id);
    }

    /**
     * Parse and I/O errors are printed and give a null result. The RuntimeException for an unknown
     * tag is not caught and propagates.
     */
    public Animation loadAnimation(Context context, String animName) {
        XmlPullParser parser = getAnimation2(animName);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        Animation animation = null;
        try {
            animation = parseAnimation(context,parser, null, attrs);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * 解析动画
     */
    private Animation parseAnimation(Context context,XmlPullParser parser,
                                     AnimationSet parent,AttributeSet attrs) throws XmlPullParserException, IOException {

        // The loop stops at the END_TAG that closes the element current at entry, or at the end of
        // the document. A top-level call starts at depth 0, so it runs to the end.
        int depth = parser.getDepth();
        Animation animation = null;
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser
                .getDepth() > depth) &&
                type != XmlPullParser.END_DOCUMENT) {

            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // The recursive call adds each child to this set and returns at the set's END_TAG.
                // For <set><alpha/><scale/></set>, the outer call creates the set, the inner call
                // adds alpha then scale and stops at </set>, and the outer call then meets
                // END_DOCUMENT and returns the set.
                if (name.equals("set")) {
                    animation = new AnimationSet(context, attrs);
                    parseAnimation(context,parser, (AnimationSet) animation, attrs);
                } else if (name.equals("alpha")) {
                    animation = new AlphaAnimation(context, attrs);
                } else if (name.equals("scale")) {
                    animation = new ScaleAnimation(context, attrs);
                } else if (name.equals("rotate")) {
                    animation = new RotateAnimation(context, attrs);
                } else if (name.equals("translate")) {
                    animation = new TranslateAnimation(context, attrs);
                } else {
                    throw new RuntimeException("Unknown animation name: " + parser.getName());
                }
                // With no parent, the element is only kept as the result, which is the last
                // element created at this level.
                if (parent != null) {
                    parent.addAnimation(animation);
                }
            }
        }
        return animation;
    }
}
