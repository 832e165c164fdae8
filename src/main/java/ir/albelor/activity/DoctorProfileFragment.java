/*
 * Shows a doctor's profile: a detail text of name, speciality, email and website, the avatar
 * image, one row per related question and one row per clinic listing its contacts and visiting
 * schedules. The doctor may arrive before or after the view is inflated, because setDoctor and
 * onCreateView both call updateView. updateView fills the views only once the view flag is set and
 * a doctor is present. Question rows open their link through QuestionClickListener, and the rows
 * in each list alternate between two background drawables.
 */
package ir.albelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import ir.albelor.R;
import ir.albelor.c.ads.DoctorProfile;
import ir.albelor.font.FontCache;
import ir.albelor.model.Clinic;
import ir.albelor.model.Contact;
import ir.albelor.model.Schedule;
import ir.albelor.model.SearchResult;

public class DoctorProfileFragment extends Fragment {

	private ImageView avatarView;
	private TextView detailText;
	private TextView questionText;
	private TextView clinicText;

	private LinearLayout questionsContainer;
	private LinearLayout clinicsContainer;

	/**
	 * Set at the end of onCreateView; until then updateView does nothing, so a doctor set earlier
	 * is only stored.
	 */
	private boolean viewReady = false;
	/**
	 * Avatars are cached in memory and on disk and rotated according to their EXIF data.
	 */
	private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	private DoctorProfile doctor;

	@Override
	public View onCreateView(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstancesState) {
		final View contentView = inflater.inflate(R.layout.doctor_profile_fragment, container, false);

		this.detailText = (TextView) contentView.findViewById(R.id.tv_doctor_profile_detail);
		this.avatarView = (ImageView) contentView.findViewById(R.id.iv_doctor_profile_avatar);
		this.questionText = (TextView) contentView.findViewById(R.id.tv_doctor_profile_question);
		this.clinicText = (TextView) contentView.findViewById(R.id.tv_doctor_profile_clinic);

		this.questionsContainer = (LinearLayout) contentView.findViewById(R.id.ll_doctor_profile_questions);
		this.clinicsContainer = (LinearLayout) contentView.findViewById(R.id.ll_doctor_profile_clinics);

		this.detailText.setTypeface(FontCache.getTypeface(this.getActivity()));
		this.clinicText.setTypeface(FontCache.getTypeface(this.getActivity()));
		this.questionText.setTypeface(FontCache.getTypeface(this.getActivity()));

		// Must come after all view lookups, because once this flag is true updateView dereferences
		// every view field.
		this.viewReady = true;
		this.updateView();
		return contentView;
	}

	/**
	 * May be called before the view exists; the doctor is then shown when onCreateView calls
	 * updateView.
	 */
	public void setDoctor(final DoctorProfile doctor) {
		this.doctor = doctor;
		this.updateView();
	}

	private void updateView() {
		// Both checks are needed: the view fields are null before inflation, and every step below
		// reads from the doctor.
		if (this.viewReady && this.doctor != null) {
			final StringBuilder description = new StringBuilder();
			// Each detail line is added only for a non-null, non-empty value, as "label : value"
			// and a newline; a doctor with only a name and an email gives two lines.
			if (this.doctor.getFullName() != null && !this.doctor.getFullName().equals("")) {
				description.append(this.getString(R.string.name)).append(" : ").append(this.doctor.getFullName()).append("\n");
			}
			if (this.doctor.getSpecialityName() != null && !this.doctor.getSpecialityName().equals("")) {
				description.append(this.getString(R.string.expert)).append(" : ").append(this.doctor.getSpecialityName()).append("\n");
			}
			if (this.doctor.getEmail() != null && !this.doctor.getEmail().equals("")) {
				description.append(this.getString(R.string.email)).append(" : ").append(this.doctor.getEmail()).append("\n");
			}
			if (this.doctor.getWebSite() != null && !this.doctor.getWebSite().equals("")) {
				description.append(this.getString(R.string.website)).append(" : ").append(this.doctor.getWebSite()).append("\n");
			}

			// ImageLoader's shared instance must already be initialised, which the library
			// requires before displayImage.
			if (this.doctor.getAvatar() != null) {
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(this.doctor.getAvatar(), this.avatarView, this.imageOptions);
			}

			if (this.doctor.getRelatedQuestions() != null) {
				int i = 0;
				for (final SearchResult result : this.doctor.getRelatedQuestions()) {
					// The inflater comes from the hosting activity, so this loop needs the
					// fragment to be attached.
					final LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Passing the container with attachToRoot false applies its layout params
					// without adding the row; addView below adds it.
					final View row = inflater.inflate(R.layout.question_list_row, this.questionsContainer, false);

					final RelativeLayout base = (RelativeLayout) row.findViewById(R.id.rl_question_row);
					final TextView titleText = (TextView) row.findViewById(R.id.tv_question_row_title);
					final TextView descText = (TextView) row.findViewById(R.id.tv_question_row_desc);
					titleText.setTypeface(FontCache.getTypeface(this.getActivity()));
					descText.setTypeface(FontCache.getTypeface(this.getActivity()));

					// Title and description keep the layout's default text when the result lacks
					// them.
					if (result.getSearchTitle() != null) {
						titleText.setText(result.getSearchTitle());
					}
					if (result.getTitle() != null) {
						descText.setText(result.getTitle());
					}
					base.setOnClickListener(new QuestionClickListener(this, result));

					// The counter starts at zero, so the first row gets the first background, the
					// second row the second, and so on alternately.
					if (i % 2 == 0) {
						base.setBackgroundResource(R.drawable.list_row_bg_1);
					} else {
						base.setBackgroundResource(R.drawable.list_row_bg_2);
					}
					this.questionsContainer.addView(row);
					i++;
				}
			}
			// Each clinic becomes one text block: name and address lines, a blank line, one "type
			// : value" line per contact, then a visits heading and each schedule.
			if (this.doctor.getClinics() != null) {
				int i = 0;
				for (final Clinic clinic : this.doctor.getClinics()) {
					final LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View row = inflater.inflate(R.layout.doctor_clinic_row, this.clinicsContainer, false);

					final TextView descText = (TextView) row.findViewById(R.id.tv_doctor_clinic_row);
					descText.setTypeface(FontCache.getTypeface(this.getActivity()));
					final StringBuilder clinicText = new StringBuilder();

					if (clinic.getName() != null) {
						clinicText.append(this.getString(R.string.clinicName)).append(" : ").append(clinic.getName()).append("\n");
					}
					if (clinic.getAddress() != null) {
						clinicText.append(this.getString(R.string.address)).append(" : ").append(clinic.getAddress()).append("\n");
					}
					clinicText.append("\n");
					if (clinic.getContacts() != null) {
						for (final Contact contact : clinic.getContacts()) {
							// The contact type is appended through its string form.
							clinicText.append(contact.getContactType()).append(" : ").append(contact.getValue()).append("\n");
						}
					}
					clinicText.append("\n").append(this.getString(R.string.visitsDate)).append(" : ").append("\n").append("\n");

					if (clinic.getSchedules() != null) {
						for (final Schedule schedule : clinic.getSchedules()) {
							// Null entries in the schedule list are skipped.
							if (schedule != null) {
								if (schedule.getDayList() != null) {
									clinicText.append(this.getString(R.string.days)).append(" ");
									// Days are joined with the localised "and" word; for three
									// days the word appears twice, after the first and the second
									// day only.
									for (int j = 0; j < schedule.getDayList().size(); j++) {
										clinicText.append(schedule.getDayList().get(j));
										if (j != schedule.getDayList().size() - 1) {
											clinicText.append(" ").append(this.getString(R.string.and)).append(" ");
										}
									}
								}
								clinicText.append("\n");
								// Both times are optional; when both are present the line reads
								// "from start to end", with each part followed by a space.
								if (schedule.getPersianStartTime() != null) {
									clinicText.append(this.getString(R.string.from)).append(" ").append(schedule.getPersianStartTime()).append(" ");
								}
								if (schedule.getPersianEndTime() != null) {
									clinicText.append(this.getString(R.string.to)).append(" ").append(schedule.getPersianEndTime()).append(" ");
								}
								clinicText.append("\n").append("\n");
							}
						}
					}
					descText.setText(clinicText.toString());

					// Clinic rows alternate backgrounds the same way as question rows, but the
					// background is set on the text view rather than on the row.
					if (i % 2 == 0) {
						descText.setBackgroundResource(R.drawable.list_row_bg_1);
					} else {
						descText.setBackgroundResource(R.drawable.list_row_bg_2);
					}
					this.clinicsContainer.addView(row);
					i++;
				}
			}

			// The detail text is set last, after both containers are filled; with no detail fields
			// present it becomes empty.
			this.detailText.setText(description.toString());
		}
	}

}
