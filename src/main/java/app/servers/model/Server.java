/*
 * Holds one server entry with Gson field mappings for JSON such as country_code and server_config,
 * plus a constructor that parses its numeric fields from strings.
 */
package app.servers.model;

import com.google.gson.annotations.SerializedName;

public class Server {

    @SerializedName(value = "id")
    public int id;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "ip")
    public String ip;

    @SerializedName(value = "country_code")
    public String countryCode;

    @SerializedName(value = "country")
    public String country;

    @SerializedName(value = "server_config")
    public String serverConfig;

    /**
     * With no annotation, Gson matches this field by its Java name.
     */
    public int favoriteStatus;

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text. For example,
     * "12" becomes 12, but "" fails.
     */
    public Server(String id, String name, String ip, String countryCode, String country, String serverConfig,String favoriteStatus) {
        this.id = Integer.parseInt(id);
        this.name = name;
        this.ip = ip;
        this.countryCode = countryCode;
        this.country = country;
        this.serverConfig = serverConfig;
        this.favoriteStatus = Integer.parseInt(favoriteStatus);
    }
}
