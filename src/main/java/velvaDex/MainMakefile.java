package velvaDex;

import telmeZo.ExecEnv;

// SKELETON - to be written (issue 3)
public class MainMakefile {
   public MainMakefile(ExecEnv execEnv) {
   }
}
