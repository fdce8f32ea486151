/*
 * Pins the request signing and query building of CommonUtils to fixed expected strings. The
 * LinkedHashMap keeps b before a, so buildParams must keep insertion order and form-encode values,
 * a space as + and & as %26. getSign, which works on the sorted params, must give the same value
 * whatever the insertion order.
 */
package com.cyvirix.kzhuobusiness.utils;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign and the query string that every request carries. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void signsTheSortedParamsWithTheKeyAndEncodesTheQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("b", "2");
        params.put("a", "x y&z");
        assertEquals("ef598c452313a8d017af7198968c1c07", CommonUtils.getSign(params, "KEY"));
        assertEquals("b=2&a=x+y%26z", CommonUtils.buildParams(params));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", CommonUtils.encryptPassword("123456"));
    }
}
