/*
 * Holds the "server" object of the config JSON inside ResponseConfig, with Gson copying each
 * annotated key into the matching field. The three URL fields are plain strings that are not
 * validated here, and each stays null when its key is absent.
 */
package com.draritor.ownNgobrol2.core.update.response;

import com.google.gson.annotations.SerializedName;

public class ServerData {
    @SerializedName("main_config_url")
    private String main_config_url;
    @SerializedName("chat_url")
    private String chat_url;
    @SerializedName("media_url")
    private String media_url;
    /**
     * An hour count stored as text, so it has to be parsed into a number before any scheduling
     * code can use it.
     */
    @SerializedName("scheduler_time_hours")
    private String scheduler_time_hours;

    public String getMain_config_url() {
        return main_config_url;
    }

    public void setMain_config_url(String main_config_url) {
        this.main_config_url = main_config_url;
    }

    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getScheduler_time_hours() {
        return scheduler_time_hours;
    }

    public void setScheduler_time_hours(String scheduler_time_hours) {
        this.scheduler_time_hours = scheduler_time_hours;
    }
}
