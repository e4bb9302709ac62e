package velvaDex;

//
// Looks up the value of a name for the evaluation of a requirement
//
public interface Requestor {

   public String lookUp(String name);
}
