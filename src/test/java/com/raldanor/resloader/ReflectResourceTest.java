package com.raldanor.resloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 资源按名称查找：通过 Application Context 加载布局并按 id 名称找到控件
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectResourceTest {

    @Test
    public void findsLayoutAndViewByNameThroughApplicationContext() {
        Context app = RuntimeEnvironment.getApplication();

        View root = ReflectResource.getInstance(app).getLayoutView("ouni_updata_layout");
        TextView content = (TextView) ReflectResource.getInstance(app).getWidgetView(root, "ouni_updata_content");
        assertNotNull(content);
        // 控件由 Context 为 ProxyContextImpl 的 LayoutInflater 创建
        assertTrue(content.getContext() instanceof ProxyContextImpl);

        // 带 parent 的重载：加载并添加到 parent
        FrameLayout parent = new FrameLayout(app);
        assertSame(parent, ReflectResource.getInstance(app).getLayoutView("ouni_updata_layout", parent));
        assertEquals(1, parent.getChildCount());
        assertNotNull(ReflectResource.getInstance(app).getWidgetView(parent, "ouni_updata_content"));
    }
}
