/*
 * Contract for an object that holds a typed response and parses it through onParse.
 */
package com.elsavia.giftdaily.abs;

public interface AbsEntity<Response extends AbsResponse>
{
    public Response getResponse();

    public void onParse( Response response );

    public void setResponse( Response response );
}
