package ebg.nuband.Model;

/**
 * The user's profile, kept as Gson JSON under "personal_information". Height is in cm, weight in
 * kg, the water goal in ml and the birthday as yyyy-MM-dd; the units are the ones shown to the
 * user ("cm"/"feet", "kg"/"lbs").
 */
public class PersonalInformation {
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Gson writes this under the field name "isMale"; the accessor names isMale() and setMale() do
     * not change the JSON key.
     */
    private boolean isMale;
    private int weight;
    private int height;
    /**
     * Kept exactly as given; nothing here recomputes it from birthday, so the two only agree if
     * both are set together.
     */
    private int age;
    private int stepsGoal;
    private int waterGoal;
    private String birthday;
    private String unitHeight;
    private String unitWeight;
    /**
     * Text here, while GetAllDataRequestModel sends user_id as an int.
     */
    private String userid;

    /**
     * Gson fills the fields after this constructor runs; until then every field is null, 0 or
     * false.
     */
    public PersonalInformation() {

    }

    /**
     * The eighth and fourteenth arguments (always 0 and true at the call sites) are read by
     * nothing, so they are not kept.
     */
    public PersonalInformation(String firstName, String lastName, String email, boolean isMale, int weight, int height, int age, int unused, int stepsGoal, int waterGoal, String birthday, String unitHeight, String unitWeight, boolean unusedFlag, String userid) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.isMale = isMale;
        this.weight = weight;
        this.height = height;
        this.age = age;
        this.stepsGoal = stepsGoal;
        this.waterGoal = waterGoal;
        this.birthday = birthday;
        this.unitHeight = unitHeight;
        this.unitWeight = unitWeight;
        this.userid = userid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getStepsGoal() {
        return stepsGoal;
    }

    public void setStepsGoal(int stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    /**
     * waterGoal, birthday, both units and userid have no setters. Only the long constructor or
     * Gson sets them.
     */
    public int getWaterGoal() {
        return waterGoal;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUnitHeight() {
        return unitHeight;
    }

    public String getUnitWeight() {
        return unitWeight;
    }

    public String getUserid() {
        return userid;
    }
}
