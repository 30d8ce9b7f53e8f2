package ebg.nuband.Model;

import java.util.List;

/**
 * Gson target for the "SportsType" asset: a "sports" array whose items carry sport_code,
 * sport_name, sport_decimal_code and sport_energy.
 */
public class SportTypes {
    /**
     * Gson fills this directly, as there is no setter. It is null when the asset has no "sports"
     * array.
     */
    private List<Sports> sports;

    public List<Sports> getSports() {
        return sports;
    }

    public static class Sports {
        private String sport_code;
        private String sport_name;
        /**
         * Gson reads this as an int, so a fractional value in the asset fails the whole parse.
         */
        private int sport_decimal_code;
        /**
         * Kept as text, like the sport_energy column it is stored in.
         */
        private String sport_energy;

        /**
         * sport_energy has no setter, so outside Gson it stays null.
         */
        public Sports() {

        }

        public String getSport_code() {
            return sport_code;
        }

        public void setSport_code(String sport_code) {
            this.sport_code = sport_code;
        }

        public String getSport_name() {
            return sport_name;
        }

        public void setSport_name(String sport_name) {
            this.sport_name = sport_name;
        }

        public int getSport_decimal_code() {
            return sport_decimal_code;
        }

        public void setSport_decimal_code(int sport_decimal_code) {
            this.sport_decimal_code = sport_decimal_code;
        }

        public String getSport_energy() {
            return sport_energy;
        }
    }
}
