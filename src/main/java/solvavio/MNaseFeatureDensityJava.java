package solvavio;

import genomics_functions.DensityEst;
import genomics_functions.TF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.SAMRecordIterator;

/**
 * Writes one CSV row per feature, holding the smoothed density of fragment midpoints around that
 * feature's position.
 */
public class MNaseFeatureDensityJava {

	public static void main(String[] args) throws IOException {
		String bampath=args[0];
		String tffile=args[1];
		String outpath=args[2];
		int window=Integer.parseInt(args[3]);
		int min_read_size=Integer.parseInt(args[4]);
		int max_read_size=Integer.parseInt(args[5]);
		double sd=Double.parseDouble(args[6]);
		// reading in the Motif data
		ArrayList<TF> annot=TF.read_in_tf_list(tffile);
		SAMFileReader bam=new SAMFileReader(new File(bampath), new File(bampath+".bai"));
		BufferedWriter writer=new BufferedWriter(new FileWriter(outpath));
		// write the header row
		writer.write("name,chr,pos,strand,");
		String tail=",";
		// Offsets run from -window to window, giving 2*window+1 columns that match counts;
		// window=2 gives -2 to 2.
		for(int k=-window;k<=window;k++){
			if (k==window) tail="\n";
			writer.write(""+k+tail);
		}
		for (TF reg : annot){
			// Now iterate over the features in the motif list
			// extracting the reads within window of the feature position
			String c=reg.getChr();
			int pos1=reg.getPos()-window;
			int pos2=reg.getPos()+window;
			// Index 0 holds pos1, so mid-pos1 below is the offset into this array.
			double[] counts=new double[(pos2-pos1)+1];
			// query starts 250 bp early so reads whose fragment midpoint falls in the window are included
			SAMRecordIterator sit=bam.queryOverlapping(c, pos1-250, pos2);
			while (sit.hasNext()){
				SAMRecord r=sit.next();
				int start=r.getAlignmentStart();
				int isize=r.getInferredInsertSize();
				int mid=start+(isize/2);
				// Only insert sizes within the inclusive range are added; negative sizes fail
				// whenever min_read_size is positive.
				if (isize>= min_read_size && isize<= max_read_size){ 
					DensityEst.add_to_chr_array(counts, 1.0, mid-pos1, sd);
				}
			}
			sit.close();
			reg.write_reads_output(writer, counts, 1);
		}
		bam.close();
		writer.close();
	}
}
