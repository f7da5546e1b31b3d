/*
 * Plain record of one shaker, either the sender's own profile and location or a user returned by
 * the service. Every field is fixed at construction except distance, which starts at 0 and is set
 * later through setDistance. The card adapter shows name, username and distance.
 */
package solrimex.shake;

public class shakeUsers {

    /**
     * Integer codes are kept as given; shakeActivity turns absent extras into 0.
     */
    private int tid, sex, isPhoneEnable, access, interest, min, max;
    private String phone, username, name, image;
    private double lat, lon;
    /**
     * Shown by the card adapter with a "km" suffix; it stays 0 until setDistance is called.
     */
    private float distance;

    public shakeUsers(int id, int tid, int sex, String phone, int isPhoneEnable, int access, int interest, double lat, double lon, int requests, String username, String name, String image, int min, int max) {
        this.tid = tid;
        this.sex = sex;
        this.phone = phone;
        this.isPhoneEnable = isPhoneEnable;
        this.access = access;
        this.interest = interest;
        this.lat = lat;
        this.lon = lon;
        this.username = username;
        this.name = name;
        this.image = image;
        this.min = min;
        this.max = max;
    }

    public int getTid() {
        return tid;
    }

    public int getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsPhoneEnable() {
        return isPhoneEnable;
    }

    public int getAccess() {
        return access;
    }

    public int getInterest() {
        return interest;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
