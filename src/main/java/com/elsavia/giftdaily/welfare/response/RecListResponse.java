/*
 * Wraps the list of recommendation entries that RecomLoader reads and caches.
 */
package com.elsavia.giftdaily.welfare.response;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class RecListResponse extends AbsResponse {
    public RecListResponse() {
        super();
    }

    /**
     * No JsonField annotation is attached to this field.
     */
    public List<RecResponse> mRecList;
}
