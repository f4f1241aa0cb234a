/*
 * Checks SearchClient's keyword history for the "food" kind under the "cache_food" key. A saved
 * list comes back in its saved order with the empty entry dropped, and after clearCacheData the
 * same lookup gives an empty list.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SearchClient client = SearchClient.getIntance();

    @Test
    public void historyIsKeptInOrderWithoutBlanksAndCleared() {
        client.saveSearchKeyword(ctx, "food", Arrays.asList("苹果", "", "米饭"), "cache_food");
        assertEquals(Arrays.asList("苹果", "米饭"), client.getSearchKeyword(ctx, "food", "cache_food"));
        client.clearCacheData(ctx, "food", "cache_food");
        assertEquals(0, client.getSearchKeyword(ctx, "food", "cache_food").size());
    }
}
