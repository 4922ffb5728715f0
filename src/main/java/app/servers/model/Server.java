package app.servers.model;

import d.c.b.b0.b;

public class Server {

    @b(value = "id")
    public int id;

    @b(value = "name")
    public String name;

    @b(value = "ip")
    public String ip;

    @b(value = "country_code")
    public String countryCode;

    @b(value = "country")
    public String country;

    @b(value = "server_config")
    public String serverConfig;

    public int favoriteStatus;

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
