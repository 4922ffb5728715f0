package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the VPN engine library (no registry serves it): the OpenVPN config parser. It reads
 * the directives and inline blocks of a config and turns them into a profile.
 */
public class ConfigParser {

    /** A config that can't be read. */
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    final Map<String, String[]> options = new HashMap<>();
    final Map<String, String> blocks = new HashMap<>();

    /** Reads the config's lines: comments are skipped, inline blocks such as <ca> kept whole. */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        String block = null;
        StringBuilder body = new StringBuilder();
        String line;
        while ((line = lines.readLine()) != null) {
            String text = line.trim();
            if (block != null) {
                if (text.equals("</" + block + ">")) {
                    blocks.put(block, body.toString());
                    block = null;
                } else {
                    body.append(line).append('\n');
                }
            } else if (text.matches("<[\\w-]+>")) {
                block = text.substring(1, text.length() - 1);
                body.setLength(0);
            } else if (text.startsWith("<")) {
                throw new ConfigParseError("unexpected line: " + text);
            } else if (!text.isEmpty() && !text.startsWith("#") && !text.startsWith(";")) {
                String[] args = text.split("\\s+");
                // Repeats keep only the last line, and quotes are not parsed; the library keeps
                // every occurrence and honours quotes.
                options.put(args[0], args);
            }
        }
        if (block != null) {
            throw new ConfigParseError("<" + block + "> is not closed");
        }
    }

    /** The profile that the config describes; it needs a remote server. */
    public VpnProfile convertProfile() throws ConfigParseError {
        String[] remote = options.get("remote");
        if (remote == null || remote.length < 2) {
            throw new ConfigParseError("no remote server in the config");
        }
        VpnProfile profile = new VpnProfile("converted Profile");
        profile.host = remote[1];
        if (remote.length > 2) {
            try {
                profile.port = Integer.parseInt(remote[2]);
            } catch (NumberFormatException e) {
                throw new ConfigParseError("bad port: " + remote[2]);
            }
        }
        String[] proto = options.get("proto");
        profile.tcp = proto != null && proto.length > 1 && proto[1].startsWith("tcp");
        profile.ca = blocks.get("ca");
        return profile;
    }
}
