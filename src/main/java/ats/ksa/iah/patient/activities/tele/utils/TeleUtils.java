/*
 * Classifies a card number into a scheme label by its leading digits. getCardType first asks
 * checkIfTypeIsMada whether the first six characters appear in a fixed prefix list. Only if they
 * do not does it fall back to the first character: "4" gives VISA, "5" gives MASTER, and anything
 * else gives an empty string. Because the prefix check runs first, listed prefixes that begin with
 * 4 or 5 are labelled MADA rather than VISA or MASTER.
 */
package ats.ksa.iah.patient.activities.tele.utils;

import java.util.ArrayList;
import java.util.List;

public class TeleUtils {


    /**
     * Expects a non-null string of at least six characters, because the prefix lookup takes
     * substring(0,6) before any other check, throws on shorter input and lets that exception reach
     * the caller. Example: "4406471234567890" starts with the listed "440647" and returns MADA.
     * "4000001234567890" has the prefix "400000", which is not listed, so it returns VISA.
     */
    public String getCardType(String number) throws Exception{

        if(checkIfTypeIsMada(number)){

            return "MADA";
        }
        else if(String.valueOf(number.charAt(0)).equals("4")){

            return "VISA";
        }
        else if(String.valueOf(number.charAt(0)).equals("5")){

            return "MASTER";
        }

        // Reached for any first character other than 4 or 5 whose prefix is not listed, so callers
        // must treat the empty string as unrecognised.
        return "";
    }


    // Check Mada Types
    private boolean checkIfTypeIsMada(String cardNumber) throws Exception{
        // The list is built fresh inside each call, so the method keeps no state between calls.
        // The match is an exact string comparison, so the first six characters must be digits
        // only, with no spaces or dashes.
        List<String> madaBins=new ArrayList<>();


        madaBins.add("588845");
        madaBins.add("440647");
        madaBins.add("440795");
        madaBins.add("446404");
        madaBins.add("457865");
        madaBins.add("968208");
        madaBins.add("588846");
        madaBins.add("539931");
        madaBins.add("558848");
        madaBins.add("557606");
        madaBins.add("968210");
        madaBins.add("636120");
        madaBins.add("417633");
        madaBins.add("468540");
        madaBins.add("468541");
        madaBins.add("468542");
        madaBins.add("468543");
        madaBins.add("968201");
        madaBins.add("446393");
        madaBins.add("409201");
        madaBins.add("458456");
        madaBins.add("484783");
        madaBins.add("968205");
        madaBins.add("462220");
        madaBins.add("455708");
        madaBins.add("588848");
        madaBins.add("455036");
        madaBins.add("968203");
        madaBins.add("486094");
        madaBins.add("486095");
        madaBins.add("486096");
        madaBins.add("504300");
        madaBins.add("440533");
        madaBins.add("489318");
        madaBins.add("489319");
        madaBins.add("445564");
        madaBins.add("968211");
        madaBins.add("410685");
        madaBins.add("406996");
        madaBins.add("432328");
        madaBins.add("428671");
        madaBins.add("428672");
        madaBins.add("428673");
        madaBins.add("968206");
        madaBins.add("446672");
        madaBins.add("543357");
        madaBins.add("434107");
        madaBins.add("407197");
        madaBins.add("407395");
        madaBins.add("412565");
        madaBins.add("431361");
        madaBins.add("604906");
        madaBins.add("521076");
        madaBins.add("588850");
        madaBins.add("968202");
        madaBins.add("529415");
        madaBins.add("535825");
        madaBins.add("543085");
        madaBins.add("524130");
        madaBins.add("554180");
        madaBins.add("549760");
        madaBins.add("588849");
        madaBins.add("968209");
        madaBins.add("524514");
        madaBins.add("529741");
        madaBins.add("537767");
        madaBins.add("535989");
        madaBins.add("536023");
        madaBins.add("513213");
        madaBins.add("520058");
        madaBins.add("585265");
        madaBins.add("588983");
        madaBins.add("588982");
        madaBins.add("589005");
        madaBins.add("508160");
        madaBins.add("531095");
        madaBins.add("530906");
        madaBins.add("532013");
        madaBins.add("605141");
        madaBins.add("968204");
        madaBins.add("422817");
        madaBins.add("422818");
        madaBins.add("422819");
        madaBins.add("428331");
        madaBins.add("483010");
        madaBins.add("483011");
        madaBins.add("483012");
        madaBins.add("589206");
        madaBins.add("968207");
        madaBins.add("419593");
        madaBins.add("439954");
        madaBins.add("530060");
        madaBins.add("531196");


        return madaBins.contains(cardNumber.substring(0,6));
    }
}
