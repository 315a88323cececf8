/*
 * Base for paged list replies, holding the total count, the current page's items and a long cursor
 * for the next request. parser_2 delegates to parser, which only runs the base parse. Subclasses
 * therefore override parser, call super first, then fill fields through the protected setters.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.List;

import org.json.JSONObject;

public abstract class PageListResponse<T> extends BaseResponse implements
        JsonParser<PageListResponse<T>>, JsonModel {

    protected int total;

    protected List<T> items;

    /**
     * Starts at 0 and stays 0 unless a subclass sets it.
     */
    protected long cursor = 0l;

    @Override
    public BaseResponse parser_2(JSONObject object) {
        return parser(object);
    }

    @Override
    public PageListResponse<T> parser(JSONObject object) {
        super.parser_2(object);
        return this;
    }

    public final int getTotal() {
        return total;
    }

    protected final void setTotal(int total) {
        this.total = total;
    }

    public final List<T> getItems() {
        return items;
    }

    protected final void setItems(List<T> items) {
        this.items = items;
    }

    public final long getCursor() {
        return cursor;
    }

    public final void setCursor(long cursor) {
        this.cursor = cursor;
    }

}
