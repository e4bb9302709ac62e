/*
 * Evaluates requirement expressions by rewriting text with regexes rather than parsing it.
 * evaluate replaces each innermost parenthesised group with the result of eval and then evals the
 * flat remainder. eval turns hex literals into decimal, replaces names with values from the
 * Requestor, and then reduces one operator kind per pass. Each pass turns an operator and its two
 * decimal operands into "1" or "0". While evaluate runs, it clears the static OptionsExt.cvLit and
 * restores it afterwards.
 */
package velvaDex;

import veldeLio.OptionsExt;

import dorsaTra.External;
import dorsaTra.Problem;

import telmeZo.Globals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//
// Evaluation of requirement expressions
//
public class Requirement {

   /**
    * Every pattern starts with \s*, so each replaceFirst also removes the whitespace before a
    * match; the operator patterns allow spaces, so "a &&1" still reduces.
    */
   private static Pattern patName   = Pattern.compile("\\s*([_.\\[A-Za-z][_\\.\\]\\-A-Za-z0-9]*)");
   private static Pattern patNumH   = Pattern.compile("\\s*(0[xX][0-9A-Fa-f]+)");
   /**
    * Only parentheses with no parentheses inside match, so nested groups resolve innermost first.
    */
   private static Pattern patExpr   = Pattern.compile("\\s*\\(([^()]*)\\)");
   /**
    * Operands are plain decimal digits with no sign, so these match only after hex literals and
    * names are replaced.
    */
   private static Pattern patOpNeg  = Pattern.compile("\\s*!\\s*([0-9]+)");
   private static Pattern patOpLt   = Pattern.compile("\\s*([0-9]+)\\s*<\\s*([0-9]+)");
   private static Pattern patOpGt   = Pattern.compile("\\s*([0-9]+)\\s*>\\s*([0-9]+)");
   private static Pattern patOpEq   = Pattern.compile("\\s*([0-9]+)\\s*==\\s*([0-9]+)");
   private static Pattern patOpNeq  = Pattern.compile("\\s*([0-9]+)\\s*!=\\s*([0-9]+)");
   private static Pattern patOpLe   = Pattern.compile("\\s*([0-9]+)\\s*<=\\s*([0-9]+)");
   private static Pattern patOpGe   = Pattern.compile("\\s*([0-9]+)\\s*>=\\s*([0-9]+)");
   private static Pattern patOpAnd  = Pattern.compile("\\s*([0-9]+)\\s*&&\\s*([0-9]+)");
   private static Pattern patOpOr   = Pattern.compile("\\s*([0-9]+)\\s*\\|\\|\\s*([0-9]+)");

   private Requestor requestor = null;    // used for looking up names during requirement eval


   // Constructor
   //
   public Requirement(Requestor req) {
      requestor = req;
   }



   // Evaluate an expression
   //
   public boolean evaluate(String expr) {
      String original = expr;
      if(requestor == null) return false;          // no info for evaluating

      if((expr == null) || (expr.length() == 0)) return true;

      String prevCompLit = OptionsExt.cvLit;       // cleared during evaluation, restored afterwards
      OptionsExt.cvLit = "";

      boolean reqOK = false;
      try {
         Matcher mExpr = patExpr.matcher(expr);
         while(mExpr.find()) {                        // search for (...)
            // For "a && (b || c)" with b=0 and c=5, "(b || c)" becomes "1", and the remainder "a
            // &&1" is evaluated after the loop.
            expr = mExpr.replaceFirst(eval(mExpr.group(1)));      // replace by result
            mExpr = patExpr.matcher(expr);
         }

         // Every remaining operator must reduce to one integer; leftover text makes parseInt
         // throw, which the catch below reports.
         reqOK = Integer.parseInt(eval(expr).trim()) != 0;
      } catch(Exception e) {
         External ee = new External("Invalid expression in requirement:§§" + original, e);
         // In GUI mode the error is handled in place and false is returned; otherwise it
         // propagates to the caller.
         if(Globals.gui) ee.handle(); else throw ee;
      } finally {
         OptionsExt.cvLit = prevCompLit;              // restore previous value
      }
      return reqOK;
   }




   // Evaluate an expression
   //
   public String eval(String expr) {
      // replace all number Hs
      expr = evalNumHs(expr);

      // replace all strings with their current value
      expr = evalNames(expr);

      // handle operators        (precedence comes by that order)
      expr = evalOpNeg(expr);    // !
      // Each pass rewrites all of its operators before the next pass runs, which sets precedence.
      // For "1 || 0 && 0", the && pass gives "1 ||0" and the || pass gives "1".
      expr = evalOpLt (expr);    // <
      expr = evalOpGt (expr);    // >
      expr = evalOpLe (expr);    // <=
      expr = evalOpGe (expr);    // >=
      expr = evalOpEq (expr);    // ==
      expr = evalOpNeq(expr);    // !=
      expr = evalOpAnd(expr);    // &&
      expr = evalOpOr (expr);    // ||

      return expr;
   }


   // Evaluate hex numbers (0x1234) into decimal.
   //
   public String evalNumHs(String expr) {
      // Must run before evalNames, since "x1F" inside "0x1F" would match as a name. Integer.decode
      // turns "0x1F" into "31", and a value beyond int range throws.
      Matcher mNumH = patNumH.matcher(expr);
      while(mNumH.find()) {
         expr = mNumH.replaceFirst("" + Integer.decode(mNumH.group(1)));
         mNumH = patNumH.matcher(expr);
      }
      return expr;
   }


   // Replace all names by the values of the corresp. options
   // and keywords by their integer ("C") values. Undefined or empty
   // values are reported and replaced by "0" ("false").
   //
   public String evalNames(String expr) {
      Matcher mName = patName.matcher(expr);
      while(mName.find()) {
         String name = mName.group(1);
         String val;

         if     (name.equalsIgnoreCase("false")) val = "0";
         else if(name.equalsIgnoreCase("true") ) val = "1";
         else if(name.equalsIgnoreCase("and")  ) val = "&&";
         else if(name.equalsIgnoreCase("or")   ) val = "||";
         else                                    val = requestor.lookUp(name); // looks up value of the option

         if(Globals.isEmpty(val)) {
            new Problem("Undefined option <" + name + ">§§from <" + requestor.toString() + ">").handle();
            val = "0";
         }
         // The new matcher rescans from the start, so a looked-up value that itself looks like a
         // name is resolved again.
         expr = mName.replaceFirst(val);
         mName = patName.matcher(expr);
      }
      return expr;
   }


   // handle operators
   //
   public String evalOpNeg(String expr) {    // !
      // "!!0" first matches the inner "!0", giving "!1" and then "0".
      Matcher mOpNeg = patOpNeg.matcher(expr);
      while(mOpNeg.find()) {
         expr = mOpNeg.replaceFirst(Integer.parseInt(mOpNeg.group(1)) != 0 ? "0" : "1");
         mOpNeg = patOpNeg.matcher(expr);
      }
      return expr;
   }


   /**
    * A chain reduces left to right: "3 < 5 < 2" becomes "1 < 2" and then "1".
    */
   public String evalOpLt(String expr) {     // <
      Matcher mOpLt = patOpLt.matcher(expr);
      while(mOpLt.find()) {
         expr = mOpLt.replaceFirst(Integer.parseInt(mOpLt.group(1)) < Integer.parseInt(mOpLt.group(2)) ? "1" : "0");
         mOpLt = patOpLt.matcher(expr);
      }
      return expr;
   }


   public String evalOpGt(String expr) {     // >
      Matcher mOpGt = patOpGt.matcher(expr);
      while(mOpGt.find()) {
         expr = mOpGt.replaceFirst(Integer.parseInt(mOpGt.group(1)) > Integer.parseInt(mOpGt.group(2)) ? "1" : "0");
         mOpGt = patOpGt.matcher(expr);
      }
      return expr;
   }


   public String evalOpEq(String expr) {     // ==
      Matcher mOpEq = patOpEq.matcher(expr);
      while(mOpEq.find()) {
         expr = mOpEq.replaceFirst(Integer.parseInt(mOpEq.group(1)) == Integer.parseInt(mOpEq.group(2)) ? "1" : "0");
         mOpEq = patOpEq.matcher(expr);
      }
      return expr;
   }


   public String evalOpNeq(String expr) {    // !=
      Matcher mOpNeq = patOpNeq.matcher(expr);
      while(mOpNeq.find()) {
         expr = mOpNeq.replaceFirst(Integer.parseInt(mOpNeq.group(1)) != Integer.parseInt(mOpNeq.group(2)) ? "1" : "0");
         mOpNeq = patOpNeq.matcher(expr);
      }
      return expr;
   }


   /**
    * The < and > passes cannot consume "<=" because "=" is not a digit, so "2 <= 2" reaches this
    * pass and becomes "1".
    */
   public String evalOpLe(String expr) {     // <=
      Matcher mOpLe = patOpLe.matcher(expr);
      while(mOpLe.find()) {
         expr = mOpLe.replaceFirst(Integer.parseInt(mOpLe.group(1)) <= Integer.parseInt(mOpLe.group(2)) ? "1" : "0");
         mOpLe = patOpLe.matcher(expr);
      }
      return expr;
   }


   public String evalOpGe(String expr) {     // >=
      Matcher mOpGe = patOpGe.matcher(expr);
      while(mOpGe.find()) {
         expr = mOpGe.replaceFirst(Integer.parseInt(mOpGe.group(1)) >= Integer.parseInt(mOpGe.group(2)) ? "1" : "0");
         mOpGe = patOpGe.matcher(expr);
      }
      return expr;
   }


   public String evalOpAnd(String expr) {    // &&
      Matcher mOpAnd = patOpAnd.matcher(expr);
      while(mOpAnd.find()) {
         expr = mOpAnd.replaceFirst((Integer.parseInt(mOpAnd.group(1)) != 0 && Integer.parseInt(mOpAnd.group(2)) != 0) ? "1" : "0");
         mOpAnd = patOpAnd.matcher(expr);
      }
      return expr;
   }


   /**
    * Runs last, so || binds loosest; any nonzero operand counts as true.
    */
   public String evalOpOr(String expr) {     // ||
      Matcher mOpOr = patOpOr.matcher(expr);
      while(mOpOr.find()) {
         expr = mOpOr.replaceFirst((Integer.parseInt(mOpOr.group(1)) != 0 || Integer.parseInt(mOpOr.group(2)) != 0) ? "1" : "0");
         mOpOr = patOpOr.matcher(expr);
      }
      return expr;
   }

}
