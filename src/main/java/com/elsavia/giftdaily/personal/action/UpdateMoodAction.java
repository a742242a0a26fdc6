/*
 * Builds a request carrying a mood text under the name mood, with code 2007 and useEncrypt value
 * 4. newInstance is the only way to create one.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class UpdateMoodAction extends AbsAction {

    /**
     * 心情
     */
    @RequestParam(name = "mood")
    public String mood;

    private UpdateMoodAction(String mood) {
        super(2007);
        this.mood = mood;
        useEncrypt((byte) 4);
    }

    public static UpdateMoodAction newInstance(String mood) {
        return new UpdateMoodAction(mood);
    }
}
