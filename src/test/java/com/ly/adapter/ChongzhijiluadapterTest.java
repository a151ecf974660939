package com.ly.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ly.entity.CzJlBean;
import com.ly.xyrsocial.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChongzhijiluadapterTest {
    @Test
    public void rowShowsTimeAmountAndState() {
        CzJlBean bean = new CzJlBean();
        bean.time = "2026-12-17";
        bean.money = "50";
        bean.state = "已支付";
        Chongzhijiluadapter adapter = new Chongzhijiluadapter(RuntimeEnvironment.getApplication(), Arrays.asList(bean));
        View row = adapter.getView(0, null, null);
        assertEquals("2026-12-17", ((TextView) row.findViewById(R.id.chongzhijilu_shijian)).getText().toString());
        assertEquals("50", ((TextView) row.findViewById(R.id.chongzhijilu_jine)).getText().toString());
        assertEquals("已支付", ((TextView) row.findViewById(R.id.chongzhijilu_zhuangtai)).getText().toString());
    }
}
