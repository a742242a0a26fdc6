/*
 * Concrete provider class with no additions; all of its behaviour comes from ADBProvider.
 */
package com.elsavia.giftdaily.database;

public class DBProvider extends ADBProvider {

}
