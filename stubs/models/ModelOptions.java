// Stand-in for ML Kit's model options.
package models;

public class ModelOptions {
}
