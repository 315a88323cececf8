/*
 * Parses an update check reply: after the base parseResponse runs, it reads needupdate, inform,
 * the two button labels, title, description and url from data.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class UpdateResponse extends BaseResponse implements JsonParser, JsonModel {
    private String leftButton;
    /**
     * The constructor sets -1, so a reply without a data object leaves -1 and is distinct from a
     * parsed 0.
     */
    private int needUpdate;
    private String rightButton;
    private String updateDesc;
    private String updateTitle;
    private String url;
    private int inform;

    /**
     * -1 marks that no data was parsed yet.
     */
    public UpdateResponse() {
        this.needUpdate = -1;
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private UpdateResponse parseBody(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        // Inside data, optInt gives 0 for a missing needupdate or inform and optString gives an
        // empty string for missing texts.
        if (optJSONObject != null) {
            this.needUpdate = optJSONObject.optInt("needupdate");
            this.inform = optJSONObject.optInt("inform");
            this.leftButton = optJSONObject.optString("leftButton");
            this.rightButton = optJSONObject.optString("rightButton");
            this.updateDesc = optJSONObject.optString("updateDesc");
            this.updateTitle = optJSONObject.optString("updateTitle");
            this.url = optJSONObject.optString("url");
        }
        return this;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * The setters let callers overwrite parsed values; parseBody overwrites them again only when
     * data is present.
     */
    public final void setUrl(String str) {
        this.url = str;
    }

    public final int getInform() {
        return this.inform;
    }

    public final void setInform(int i) {
        this.inform = i;
    }

    public final int getNeedUpdate() {
        return this.needUpdate;
    }

    public final void setNeedUpdate(int i) {
        this.needUpdate = i;
    }

    public final String getLeftButton() {
        return this.leftButton;
    }

    public final void setLeftButton(String str) {
        this.leftButton = str;
    }

    public final String getRightButton() {
        return this.rightButton;
    }

    public final void setRightButton(String str) {
        this.rightButton = str;
    }

    public final String getUpdateDesc() {
        return this.updateDesc;
    }

    public final void setUpdateDesc(String str) {
        this.updateDesc = str;
    }

    public final String getUpdateTitle() {
        return this.updateTitle;
    }

    public final void setUpdateTitle(String str) {
        this.updateTitle = str;
    }
}
