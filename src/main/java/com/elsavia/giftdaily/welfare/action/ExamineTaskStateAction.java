/*
 * Builds a task request bound to fixed code 2007; instances come only from the static factory.
 */
package com.elsavia.giftdaily.welfare.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class ExamineTaskStateAction extends AbsTaskAction{

    private ExamineTaskStateAction(){
        super(2007);
    }

    public static ExamineTaskStateAction newInstance(){
        return new ExamineTaskStateAction();
    }

}
