package genomics_functions;

/** Gaussian kernel density estimation on arrays of positions. */
public class DensityEst {

	// adds weight times the normal density (mean index, sd) to arr[i] for |i-index|<=4*sd,
	// only where i falls inside the array
	public static void add_to_chr_array(double[] arr, double weight, int index, double sd) {
		int w=(int) (4*sd);
		double norm=weight/(sd*Math.sqrt(2*Math.PI));
		for (int i=Math.max(0, index-w);i<=Math.min(arr.length-1, index+w);i++){
			arr[i]+=norm*Math.exp(-(i-index)*(double) (i-index)/(2*sd*sd));
		}
	}
}
