/*
 * Runs the system ping command and extracts the loss rate, the average round-trip time and,
 * optionally, the target IP from its text output. measure() calls executePing to collect stdout
 * and lowercases it. It then either flags total loss or passes the text to parseLossRate,
 * parseDelay and extractIp. Results stay in fields read by toString and getOutput, and status is
 * 12 for empty output and 11 for total loss. Until measure() runs, lossRate keeps its initial 1.0.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingTester extends StatusHolder {
    private String host;
    private String ip = null;
    private float lossRate = 1.0F;
    private float delay = 0.0F;
    private float totalTime = 0.0F;
    private int count;
    private int packetSize;
    private boolean parseIp;
    private String output;

    private String executePing() {
        Process process = null;
        BufferedReader localBufferedReader = null;
        StringBuffer buffer = new StringBuffer();
        // exec splits this single string on whitespace. count and packetSize become -c and -s, and
        // only stdout is read, so ping's error text is not collected.
        String cmd = "ping -c " + count + " -s " + packetSize + " " + host;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process == null) {
                return buffer.toString();
            }
            localBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Reading until null waits for ping to close its output, normally when it exits. The
            // finally block destroys the process in any case.
            while (true) {
                String str = localBufferedReader.readLine();
                if (str == null)
                    break;
                buffer.append(str + "\n");
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return buffer.toString();
    }

    private String extractIp(String output) {
        String ip = null;
        try {
            if (output.contains("ping")) {
                // Takes the text between the first '(' and the first ')', which in usual ping
                // output is the resolved address. If no ')' appears, the substring throws and null
                // is returned.
                ip = output.substring(output.indexOf("(") + 1, output.indexOf(")"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    private float parseLossRate(String output) {
        float lossRate = 0.0F;
        float transmittedCount = 0.0F;
        float receivedCount = 0.0F;
        float errorCount = 0.0F;
        try {
        /* xxx packets transmitted, xxx received, xx% packet loss */
        /* xx packets transmitted, xx packets received, xxx errors, xx% packet loss, time xxxx ms */
            if (output.contains("statistics")) {
                String head = "statistics";
                // Takes the line after the one naming statistics and splits it on commas, e.g. "4
                // packets transmitted, 2 received, 50% packet loss" gives three fields. Each
                // number is the text before its keyword, and parseFloat ignores the surrounding
                // spaces.
                String stat = output.substring(output.indexOf("\n", output.indexOf(head)) + 1);
                stat = stat.substring(0, stat.indexOf("\n"));
                String[] fields = stat.split(",");
                for (String field : fields) {
                    if (field.contains("packets transmitted")) {
                        transmittedCount = Float.parseFloat(field.substring(0, field.indexOf("packets transmitted")));
                    } else if (field.contains("received")) {
                        receivedCount = Float.parseFloat(field.substring(0, field.indexOf("received")));
                    } else if (field.contains("errors")) {
                        errorCount = Float.parseFloat(field.substring(0, field.indexOf("errors")));
                    } else if (field.contains("packet loss")) {
                        lossRate = Float.parseFloat(field.substring(0, field.indexOf("%")));
                    }
                }
            }
            // With a transmitted count, the result is the share not received, e.g. 2 received of 4
            // gives 0.5; a parsed percentage is then not used.
            if (transmittedCount != 0) {
                lossRate = (transmittedCount - receivedCount) / transmittedCount;
            } else {
                // With no transmitted count and no percentage, the rate falls back to errors over
                // errors plus received.
                if (lossRate == 0.0f) {
                    lossRate = errorCount / (errorCount + receivedCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lossRate;
    }

    private float parseDelay(String output) {
        float delay = 0.0F;
        try {
        /* rtt min/avg/max/mdev = 226.375/233.541/240.708/7.167 ms */
            if (output.contains("rtt")) {
                // From "rtt", skip past "= " and take the second slash-separated value, the
                // average. In the sample line that is 233.541.
                String rtt = output.substring(output.indexOf("rtt"));
                rtt = rtt.substring(rtt.indexOf("=") + 2);
                String avgDelay = rtt.split("/")[1];
                delay = Float.parseFloat(avgDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delay;
    }

    public void measure() {
        output = executePing();
        if (output == null || output.length() <= 0) {
            status = 12;
        } else {
            // Lowercasing lets the later keyword checks match whatever case ping used.
            output = output.toLowerCase();
            // Output with "100%" and no "exceed" is taken as total loss without parsing. With
            // "exceed" present, the full parse runs instead.
            if (output.contains("100%") && !output.contains("exceed")) {
                lossRate = 1f;
                status = 11;
            } else {
                lossRate = parseLossRate(output);
                delay = parseDelay(output);
                if (parseIp) {
                    ip = extractIp(output);
                }
            }
        }
    }

    public String getOutput() {
        return this.output;
    }

    @Override
    public String toString() {
        return "IP:" + ip
                + " LossRate:" + lossRate
                + " Delay:" + delay
                + " TotalTime:" + totalTime;
    }

    /**
     * The extractIp argument is stored as parseIp and decides whether measure looks for the IP.
     */
    public PingTester(int count, int packetSize, String host, boolean extractIp) {
        this.parseIp = extractIp;
        this.count = count;
        this.packetSize = packetSize;
        this.host = host;
    }
}
