/*
 * Holds a name with two int values, count and score, which the constructor sets and which stay
 * public mutable fields.
 */
package com.elsavia.giftdaily.lucky.model;

/**
 * name：对应item的名字
 */
public class LuckyItem {

    public String name;
    public int count;
    public int score;

    public LuckyItem(String name, int count, int score) {
        this.name = name;
        this.count = count;
        this.score = score;
    }

}
